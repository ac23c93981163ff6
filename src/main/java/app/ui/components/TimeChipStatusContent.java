/*
 * Restart lambda for ChecklistHeaderKt.ChecklistHeader. It keeps the header's title, subtitle,
 * count, click callback, tag, description and enabled flag, and replays them in that order with
 * the Composer that Compose passes when it reruns the scope.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimeChipStatusContent implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final String subtitle;
    /**
     * A boxed Integer, forwarded as it is, including when it is null.
     */
    public final Integer count;
    public final kotlin.jvm.functions.Function0 onClick;
    public final String tag;
    public final String description;
    public final boolean enabled;
    public final int changedFlags;

    public TimeChipStatusContent(String title, String subtitle, Integer count, kotlin.jvm.functions.Function0 onClick, String tag, String description, boolean enabled, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.onClick = onClick;
        this.tag = tag;
        this.description = description;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        String title = this.title;
        String subtitle = this.subtitle;
        Integer count = this.count;
        // Only the force bit is added to the saved flags; the value read from changedArg is not
        // used.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChecklistHeaderKt.ChecklistHeader(title, subtitle, count, this.onClick, this.tag, this.description, this.enabled, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
