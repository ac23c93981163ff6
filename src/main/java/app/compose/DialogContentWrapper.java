package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;
import util.Unit;

/**
 * Restart lambda that re-runs ShowCommentInputDialog with the arguments captured from the previous
 * composition.
 */
public final class DialogContentWrapper implements ComposeFunction2 {
    public final boolean dismissable;
    public final ComposeFunction0 onDismiss;
    public final ValueCallback onDismissRequest;
    public final String url;
    public final int flags;

    public DialogContentWrapper(boolean dismissable, ComposeFunction0 onDismiss, ValueCallback onDismissRequest, String url, int flags) {
        this.dismissable = dismissable;
        this.onDismiss = onDismiss;
        this.onDismissRequest = onDismissRequest;
        this.url = url;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only unboxed. The stored flags are reused with bit 0 set
        // so the restarted call does not skip.
        CommentInputDialogKt.ShowCommentInputDialog(this.dismissable, this.onDismiss, this.onDismissRequest, this.url, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
