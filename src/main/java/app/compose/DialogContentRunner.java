/*
 * Restart block for the two camera dialogs: when Compose restarts the scope, invoke reruns the
 * dialog chosen by kindIndex with the stored callbacks and changed bits.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContentRunner implements Function2 {
    public final int kindIndex;
    public final Function0 onDismissAction;
    public final Function1 contentAction;
    public final int changedFlags;

    public DialogContentRunner(Function0 onDismissAction, Function1 contentAction, int changedFlags, int kindIndex) {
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
        // Kind 0 reruns CustomCameraDialog.show, and every other value reruns the video camera
        // dialog. Setting bit 0 forces the body to run instead of skipping, and the Integer
        // argument is unboxed but unused.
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
