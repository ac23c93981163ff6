/*
 * Replays one LinearProgress_iJQMabo call from captured arguments each time it is invoked with a
 * composer.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for LinearProgress. It reruns the bar with the captured width, colour and
 * modifier.
 */
public final class WidthRecomposeLambda implements Function2 {
    public final float width;
    public final long color;
    public final Modifier modifier;
    public final int changedFlags;

    public WidthRecomposeLambda(float widthVal, long colorVal, Modifier modifierVal, int changedFlagsVal) {
        this.width = widthVal;
        this.color = colorVal;
        this.modifier = modifierVal;
        this.changedFlags = changedFlagsVal;
    }

    @Override
    public final Object invoke(Object composerArg, Object obj) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set on the saved flags, for example 6 becomes 7, and the result goes through
        // updateChangedFlags. The second argument is never read.
        LinearProgressKt.LinearProgress_iJQMabo(this.width, this.color, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
