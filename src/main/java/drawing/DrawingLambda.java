package drawing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import util.Unit;

import functions.ComposeFunction0;
import functions.ComposeFunction2;

/**
 * Recomposition restart for ColorButton, replaying its captured arguments.
 */
public final class DrawingLambda implements ComposeFunction2 {
    public final long color;

    public final boolean enabled;

    public final ComposeFunction0 onClick;

    public final Modifier modifier;

    public final int changed;

    public DrawingLambda(long color, boolean enabled, ComposeFunction0 onClick, Modifier modifier, int changed) {
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).getClass();
        // changedParam is only type-checked. The captured flags, with the lowest bit set, force
        // the restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        DrawingComposablesKt.ColorButton(color, enabled, onClick, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
