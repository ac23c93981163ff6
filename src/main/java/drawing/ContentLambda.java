/*
 * Restart block for the drawing-controls composable. When Compose must re-run that scope, it calls
 * invoke with a composer. Invoke then calls DrawingComposablesKt.DrawingControls_cf5BqRc again
 * with the stroke width, color, their change callbacks and the density that were captured when the
 * scope was recorded.
 */
package drawing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final float strokeWidth;

    public final Function1 onStrokeChange;

    public final long color;

    public final Function1 onColorChange;

    public final Density density;

    public final int changed;

    public ContentLambda(float strokeWidth, Function1 onStrokeChange, long color, Function1 onColorChange, Density density, int changed) {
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
        // The changed value passed in is unboxed and then ignored. The flags saved at creation are
        // used instead: bit 1 is set to force the call, and the result is passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        DrawingComposablesKt.DrawingControls_cf5BqRc(strokeWidth, onStrokeChange, color, onColorChange, density, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
