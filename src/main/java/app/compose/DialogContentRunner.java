package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;
import util.Unit;

/**
 * Restart lambda for the two camera dialogs. kindIndex 0 re-runs the photo dialog and any other
 * value re-runs the video dialog.
 */
public final class DialogContentRunner implements ComposeFunction2 {
    public final int kindIndex;
    public final ComposeFunction0 onDismissAction;
    public final ValueCallback contentAction;
    public final int changedFlags;

    public DialogContentRunner(ComposeFunction0 onDismissAction, ValueCallback contentAction, int changedFlags, int kindIndex) {
        this.kindIndex = kindIndex;
        this.onDismissAction = onDismissAction;
        this.contentAction = contentAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int kindIndex = this.kindIndex;
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        switch (kindIndex) {
            case 0:
                CustomCameraDialog.show(this.onDismissAction, this.contentAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                CustomVideoCameraDialogKt.ShowCustomVideoCameraDialog(this.onDismissAction, this.contentAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
