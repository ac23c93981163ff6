package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction2;
import util.Unit;

/**
 * Restart lambda for NoDataLayout. The constructor order is style, changed, size, text, but the
 * call passes text, size, composer, style, then changed with bit 0 set to force recomposition.
 */
public final class TextContentLambda implements ComposeFunction2 {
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
        NoDataLayoutKt.NoDataLayout(this.text, this.size, composer, this.style, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
