/*
 * Restart lambda for full-screen media dialogs that take a string and a no-argument callback. Kind
 * 0 reruns FullScreenImageDialogKt.FullScreenImageDialog and any other kind reruns
 * FullScreenVideoPlayerDialog.show, each with the stored text and action.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimeSlotWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;
    /**
     * Passed unchanged to the dialog; this class never invokes it.
     */
    public final kotlin.jvm.functions.Function0 action;
    public final int changedFlags;

    public TimeSlotWrapper(String text, kotlin.jvm.functions.Function0 action, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (kind) {
            case 0: {
                ((Number) changedArg).intValue();
                // The saved flags get the force bit so the rerun recomposes; the unboxed
                // changedArg is not used.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                FullScreenImageDialogKt.FullScreenImageDialog(text, action, composer, updateChangedFlags);
                break;
            }
            default:
                ((Number) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                app.compose.FullScreenVideoPlayerDialog.show(text, action, composer, updateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
