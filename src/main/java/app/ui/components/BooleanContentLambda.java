/*
 * Restart lambda that runs NetworkStatusOverlay again with the stored enabled flag. It unboxes the
 * changed value the runtime passes in and then ignores it.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class BooleanContentLambda implements Function2 {
    public final boolean enabled;
    public final int flags;

    public BooleanContentLambda(boolean enabled, int flags) {
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is added to the captured flags before updateChangedFlags, so the overlay body
        // recomposes instead of being skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        NetworkStatusOverlayKt.NetworkStatusOverlay(this.enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
