/*
 * Caches Backend instances by name. The first request for a name finds a CctBackendFactory through
 * backendFactories, builds a CreationContext from values held in the config, creates the backend
 * and stores it. Later requests get the stored instance. The method is synchronized, so concurrent
 * first requests for one name create a single backend.
 */
package app.factory;

import android.content.Context;

import androidx.appcompat.widget.b2_2;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import lookup.BranchStatusViewModel;

import time.TimeSource;

public final class BackendRegistry {
    /**
     * Maps a backend name to its created Backend; only getBackend writes to it.
     */
    public final HashMap backends;
    public final BranchStatusViewModel backendFactories;
    public final b2_2 backendContext;

    public BackendRegistry(Context context, b2_2 config) {
        BranchStatusViewModel branchStatusViewModel = new BranchStatusViewModel(context, 19);
        this.backends = new HashMap();
        this.backendFactories = branchStatusViewModel;
        this.backendContext = config;
    }

    public final synchronized Backend getBackend(String str) {
        CreationContext creationContext;
        if (this.backends.containsKey(str)) {
            return (Backend) this.backends.get(str);
        }
        CctBackendFactory factory = this.backendFactories.findFactory(str);
        if (factory == null) {
            // A missing factory is not cached, so a later call for the same name searches again.
            return null;
        }
        b2_2 config = this.backendContext;
        // These casts require the config to hold a Context and two TimeSource values in these
        // fields, or a ClassCastException is thrown.
        Context context = (Context) config.b;
        TimeSource timeSource = (TimeSource) config.c;
        TimeSource timeSource2 = (TimeSource) config.d;
        creationContext = new CreationContext(context, timeSource, timeSource2, str);
        Backend create = factory.create(creationContext);
        this.backends.put(str, create);
        return create;
    }
}
