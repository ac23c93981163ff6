/*
 * Click handler for saving a drawing. Each call to invoke starts a new LoginDone coroutine in the
 * given scope and passes it the bitmap, status and message states, the context, the callback and
 * the file name. It then returns at once without waiting for the coroutine.
 */
package drawing;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SaveDrawingAction implements Function0 {
    public final CoroutineScope scope;

    public final MutableState bitmapState;

    public final MutableState statusState;

    public final Context context;

    public final Function2 callback;

    public final String fileName;

    public final MutableState messageState;

    public SaveDrawingAction(CoroutineScope scope, MutableState bitmapState, MutableState statusState, Context context, Function2 callback, String fileName, MutableState messageState) {
        this.scope = scope;
        this.bitmapState = bitmapState;
        this.statusState = statusState;
        this.context = context;
        this.callback = callback;
        this.fileName = fileName;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        LoginDone loginDone = new LoginDone(bitmapState, statusState, context, callback, fileName, messageState, null);
        // CoroutineStart.DEFAULT schedules the coroutine on the scope's dispatcher. Nothing here
        // checks for a save already running, so two calls to invoke start two independent
        // coroutines.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loginDone);
        return Unit.INSTANCE;
    }
}
