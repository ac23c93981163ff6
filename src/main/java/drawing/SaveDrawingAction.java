package drawing;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.ui.CoroutineScope;
import app.ui.CoroutineLauncher;

import util.Unit;

import functions.ComposeFunction0;
import functions.ComposeFunction2;

/**
 * Click handler that launches the save on scope and returns at once; the save itself runs in
 * LoginDone.
 */
public final class SaveDrawingAction implements ComposeFunction0 {
    public final CoroutineScope scope;

    public final MutableState bitmapState;

    public final MutableState statusState;

    public final Context context;

    public final ComposeFunction2 callback;

    public final String fileName;

    public final MutableState messageState;

    public SaveDrawingAction(CoroutineScope scope, MutableState bitmapState, MutableState statusState, Context context, ComposeFunction2 callback, String fileName, MutableState messageState) {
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
        // Each click builds a new LoginDone over the same state holders, so its results land in
        // the states the screen reads.
        LoginDone loginDone = new LoginDone(bitmapState, statusState, context, callback, fileName, messageState, null);
        CoroutineLauncher.launch(scope, null, null, loginDone, 3);
        return Unit.INSTANCE;
    }
}
