/*
 * Restart block for the comment input dialog: invoke reruns ShowCommentInputDialog with the four
 * stored arguments in constructor order and the stored flags with bit 0 set, which forces the body
 * to run. It ignores the incoming changed value and returns Unit.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContentWrapper implements Function2 {
    public final boolean dismissable;
    public final Function0 onDismiss;
    public final Function1 onDismissRequest;
    public final String url;
    public final int flags;

    public DialogContentWrapper(boolean dismissable, Function0 onDismiss, Function1 onDismissRequest, String url, int flags) {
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
        CommentInputDialogKt.ShowCommentInputDialog(this.dismissable, this.onDismiss, this.onDismissRequest, this.url, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
