/*
 * Supplies one of two new objects on each get call, chosen by kind, with no caching. Kind 0 needs
 * both providers to be SwitchingProvider instances: it reads the first one's raw source as a
 * Context and calls get on the second for the config, then builds a BackendRegistry. Other kinds
 * get Settings from the first provider and pass the second provider on unresolved to a Loader.
 */
package app.factory;

import android.content.Context;

import androidx.appcompat.widget.b2_2;

import app.util3.CompositeHelper;

import inject.ValueSupplier;

import javax.inject.Provider;

import storage.Defaults;
import storage.Loader;
import storage.Settings;

public final class ProviderFactory implements ValueSupplier {
    public final int kind;
    public final Provider contextProvider;
    public final Provider configProvider;

    public ProviderFactory(Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.contextProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Reads source directly instead of calling get, so the first provider must be a
                // SwitchingProvider whose source is a Context.
                Context context = (Context) ((SwitchingProvider) this.contextProvider).source;
                b2_2 config = (b2_2) ((SwitchingProvider) this.configProvider).get();
                return new BackendRegistry(context, config);
            default:
                CompositeHelper compositeHelper = new CompositeHelper(28);
                common.Utils utils = new common.Utils();
                Settings settings = (Settings) this.contextProvider.get();
                Defaults defaults = Defaults.DEFAULT;
                Provider provider = this.configProvider;
                // The config provider is handed over as a provider, so the Loader resolves it
                // itself and not here.
                return new Loader(compositeHelper, utils, defaults, settings, provider);
        }
    }
}
