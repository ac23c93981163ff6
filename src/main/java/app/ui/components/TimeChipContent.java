/*
 * Restart lambda that timeChip registers. It stores every argument of one chip call and, when
 * Compose reruns that scope, calls timeChip again with those arguments and the Composer it is
 * given. The highlighted field is what timeChip receives as slotCounts.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimeChipContent implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final int duration;
    public final boolean selected;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean highlighted;
    public final int changedFlags;

    public TimeChipContent(String text, int duration, boolean selected, boolean enabled, kotlin.jvm.functions.Function0 onClick, boolean highlighted, int changedFlags) {
        this.text = text;
        this.duration = duration;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.highlighted = highlighted;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        String text = this.text;
        int duration = this.duration;
        boolean selected = this.selected;
        boolean enabled = this.enabled;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        boolean highlighted = this.highlighted;
        // The incoming changed value is ignored. The saved flags, with the force bit 1 added, make
        // the rerun recompose instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TimeChipComposables.timeChip(text, duration, selected, enabled, onClick, highlighted, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
