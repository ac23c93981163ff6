/*
 * Restart block for the color-button composable. When Compose re-runs that scope, invoke calls
 * ColorButton_euL9pac again with the captured color, enabled flag, click handler and modifier.
 */
package drawing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DrawingLambda implements Function2 {
    public final long color;

    public final boolean enabled;

    public final Function0 onClick;

    public final Modifier modifier;

    public final int changed;

    public DrawingLambda(long color, boolean enabled, Function0 onClick, Modifier modifier, int changed) {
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
        // The changed argument from Compose is only cast and otherwise ignored. The flags stored
        // at creation drive the call instead, with the force bit 1 added.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The last argument is the default-argument mask: all four arguments are given.
        DrawingComposablesKt.ColorButton_euL9pac(color, enabled, onClick, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
