/*
 * Builds one of eight components for a Firebase ComponentContainer, with the branch chosen by the
 * integer kind fixed at construction, and the static instances cover kinds 0 to 7. Several
 * branches first fetch dependencies from the container: a Logger, the set of Registrar, a Store
 * provider, a ReferenceHolder or a common.Utils provider. Those components must be registered in
 * the same container. Kind 4 also starts a background thread each time it runs.
 */
package app.component;

import com.google.android.gms.internal.mlkit_common.zzqk;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import components.CleanerReference;
import components.Logger;
import components.ProviderHolder;
import components.ReferenceHolder;
import components.Reporter;
import components.Store;

import concurrent.ReferenceCleaner;

import install.Installer;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import registry.ComponentRegistry;
import registry.Registrar;

public final class ComponentFactories implements ComponentFactory {
    public static final ComponentFactories firstFactory = new ComponentFactories(0);
    public static final ComponentFactories secondFactory = new ComponentFactories(1);
    public static final ComponentFactories thirdFactory = new ComponentFactories(2);
    public static final ComponentFactories fourthFactory = new ComponentFactories(3);
    public static final ComponentFactories fifthFactory = new ComponentFactories(4);
    public static final ComponentFactories sixthFactory = new ComponentFactories(5);
    public static final ComponentFactories seventhFactory = new ComponentFactories(6);
    public static final ComponentFactories eighthFactory = new ComponentFactories(7);
    /**
     * Picks the branch in create; kind 7, like any value outside 0 to 6, reaches the default
     * branch and builds a Registrar.
     */
    public final int kind;

    public ComponentFactories(int i) {
        this.kind = i;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        Object obj;
        switch (this.kind) {
            case 0:
                // The Logger result is discarded, but fetching it resolves the Logger before the
                // Installer is built.
                componentContainer.get(Logger.class);
                return new Installer();
            case 1:
                return new Store();
            case 2:
                return new ComponentRegistry(componentContainer.setOf(Registrar.class));
            case 3:
                return new ProviderHolder(componentContainer.getProvider(Store.class));
            case 4:
                ReferenceHolder holder = new ReferenceHolder();
                ReferenceQueue queue = holder.queue;
                Set references = holder.references;
                // The holder's own CleanerReference goes into the same set and queue that the
                // cleaner thread is given, so both work on shared state.
                references.add(new CleanerReference(holder, queue, references));
                // daemon thread that clears collected references
                ReferenceCleaner cleaner = new ReferenceCleaner(11, queue, references);
                Thread thread = new Thread(cleaner, "MlKitCleaner");
                // As a daemon the cleaner thread does not keep the JVM alive after all other
                // threads end.
                thread.setDaemon(true);
                thread.start();
                return holder;
            case 5:
                ReferenceHolder referenceHolder = componentContainer.get(ReferenceHolder.class);
                obj = new Reporter();
                return obj;
            case 6:
                Object utils3 = common.Utils.DEFAULT;
                Logger dispatcher = componentContainer.get(Logger.class);
                zzqk.zzb("common");
                return new common.Utils();
            default:
                // The Registrar gets a provider rather than an instance, so the common.Utils from
                // kind 6 is resolved only when the provider is asked.
                return new Registrar(componentContainer.getProvider(common.Utils.class));
        }
    }
}
