/*
 * Restart lambda for a composable that takes a single UiResult. Kind 0 reruns androidx.room.z0_2.b
 * and any other kind reruns FileUploadOverlayKt.FileUploadOverlay, each with the stored result and
 * the saved flags plus the force bit.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimeSlotUpdater implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Held by reference and passed on to whichever composable kind selects.
     */
    public final app.checklist2.UiResult result;
    public final int changedFlags;

    public TimeSlotUpdater(app.checklist2.UiResult result, int changedFlags, int kind) {
        this.kind = kind;
        this.result = result;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // changedArg is unboxed and ignored; only the stored flags decide whether the
                // rerun can skip.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                androidx.room.z0_2.b(result, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                FileUploadOverlayKt.FileUploadOverlay(result, composer, updateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
