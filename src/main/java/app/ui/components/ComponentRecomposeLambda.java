/*
 * Holds every argument of one PrimaryActionButton_RFMEUTM call and repeats that call with the same
 * values whenever it is invoked with a composer, so the button can be composed again on its own.
 * Both flag values are kept exactly as given at construction.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentRecomposeLambda implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final Integer iconRes;
    public final String description;
    public final long color;
    public final int changedFlags;
    public final int defaultsFlags;

    public ComponentRecomposeLambda(String labelName, Function0 onClickAction, Modifier modifier, boolean enabled, Integer iconRes, String description, long color, int changedFlags, int defaultsFlags) {
        this.label = labelName;
        this.onClick = onClickAction;
        this.modifier = modifier;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.description = description;
        this.color = color;
        this.changedFlags = changedFlags;
        this.defaultsFlags = defaultsFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        // Bit 0 is set on the stored change flags before updateChangedFlags adjusts them, for
        // example 4 becomes 5. defaultsFlags passes through untouched, and the second argument is
        // not read.
        PrimaryActionButtonKt.PrimaryActionButton_RFMEUTM(this.label, this.onClick, this.modifier, this.enabled, this.iconRes, this.description, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
