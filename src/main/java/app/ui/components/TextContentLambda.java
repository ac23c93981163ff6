package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for NoDataLayout. The constructor order is style, changed, size, text; the call
 * passes icon (style), text, colour (size), composer, then changed with bit 0 set to force recomposition.
 */
public final class TextContentLambda implements Function2 {
    public final int changed;
    public final long size;
    public final int style;
    public final String text;

    public TextContentLambda(int style, int changed, long size, String text) {
        this.style = style;
        this.text = text;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        NoDataLayoutKt.NoDataLayout_XO_JAsU(this.style, this.text, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
