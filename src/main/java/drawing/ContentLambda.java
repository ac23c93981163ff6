package drawing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.unit.Density;

import util.Unit;

import functions.ComposeFunction2;
import functions.ValueCallback;

/**
 * Recomposition restart for DrawingControls, replaying the arguments captured when it was first
 * called.
 */
public final class ContentLambda implements ComposeFunction2 {
    public final float strokeWidth;

    public final ValueCallback onStrokeChange;

    public final long color;

    public final ValueCallback onColorChange;

    public final Density density;

    public final int changed;

    public ContentLambda(float strokeWidth, ValueCallback onStrokeChange, long color, ValueCallback onColorChange, Density density, int changed) {
        this.strokeWidth = strokeWidth;
        this.onStrokeChange = onStrokeChange;
        this.color = color;
        this.onColorChange = onColorChange;
        this.density = density;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).intValue();
        // The incoming value is only unboxed. The captured flags are passed on with the lowest bit
        // set, which forces the restarted call to run.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        DrawingComposablesKt.DrawingControls(strokeWidth, onStrokeChange, color, onColorChange, density, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
