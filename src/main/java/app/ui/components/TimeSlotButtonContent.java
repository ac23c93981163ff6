/*
 * Holds one button call's text, click callback, modifier, enabled and highlighted flags, optional
 * count, tag and colour, plus two int words. On invocation it replays them through
 * SecondaryActionButton_88mDfTA with the Composer it receives.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda for SecondaryActionButton, which passes the captured arguments back in the same
 * order.
 */
public final class TimeSlotButtonContent implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final kotlin.jvm.functions.Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final boolean highlighted;
    public final Integer count;
    public final String tag;
    /**
     * Colour kept as a raw long and forwarded unchanged.
     */
    public final long color;
    public final int changedFlags;
    /**
     * Forwarded as SecondaryActionButton's last argument exactly as stored, whereas changedFlags
     * gets the force bit added.
     */
    public final int changedFlags1;

    public TimeSlotButtonContent(String text, kotlin.jvm.functions.Function0 onClick, androidx.compose.ui.Modifier modifier, boolean enabled, boolean highlighted, Integer count, String tag, long color, int changedFlags, int changedFlags1) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.count = count;
        this.tag = tag;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int intValue = ((Number) changedArg).intValue();
        String text = this.text;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        androidx.compose.ui.Modifier modifier = this.modifier;
        boolean enabled = this.enabled;
        boolean highlighted = this.highlighted;
        Integer count = this.count;
        String tag = this.tag;
        long color = this.color;
        // The value read from changedArg is discarded; only the stored flags, with bit 1 set,
        // reach the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        app.ui.components.SecondaryActionButtonKt.SecondaryActionButton_88mDfTA(text, onClick, modifier, enabled, highlighted, count, tag, color, (androidx.compose.runtime.Composer) composerArg, updateChangedFlags, this.changedFlags1);
        return kotlin.Unit.INSTANCE;
    }
}
