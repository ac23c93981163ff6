/*
 * Restart lambda that reruns StatusBadgeKtKt.StatusBadge with the captured text and selected flag
 * when its scope is invalidated.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimeChipLabel implements Function2 {
    public final String text;
    public final boolean selected;
    public final int changedFlags;
    public final int defaultMask;

    /**
     * The constructor takes selected last, but the StatusBadge call passes it second, right after
     * text.
     */
    public TimeChipLabel(String text, int changedFlags, int defaultMask, boolean selected) {
        this.text = text;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int intValue = ((Number) changedArg).intValue();
        String text = this.text;
        boolean selected = this.selected;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // defaultMask is forwarded unchanged, while changedFlags gets the force bit added.
        int defaultMask = this.defaultMask;
        StatusBadgeKtKt.StatusBadge(text, selected, (androidx.compose.runtime.Composer) composerArg, updateChangedFlags, defaultMask);
        return Unit.INSTANCE;
    }
}
