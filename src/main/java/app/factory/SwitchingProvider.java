/*
 * Kind 0 builds a new b2_2 config on every get call from a Context held by a nested
 * SwitchingProvider. Any other kind returns its source unchanged and works as a constant provider.
 */
package app.factory;

import android.content.Context;

import androidx.appcompat.widget.b2_2;

import app.util3.CompositeHelper;

import inject.ValueSupplier;

public final class SwitchingProvider implements ValueSupplier {
    public final int kind;
    public final Object source;

    public SwitchingProvider(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // The source must itself be a SwitchingProvider whose own source is a Context,
                // such as a kind-1 instance wrapping the Context.
                Context context = (Context) ((SwitchingProvider) this.source).source;
                CompositeHelper compositeHelper = new CompositeHelper(28);
                common.Utils utils = new common.Utils();
                return new b2_2(context, compositeHelper, utils, 21);
            default:
                return this.source;
        }
    }
}
