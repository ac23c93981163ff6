/*
 * Suspension state for DrawingComposablesKt.saveBitmapToFile. It holds the result delivered on
 * resumption and the label of the state machine.
 */
package drawing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawingContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public DrawingContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Setting the sign bit of label follows Kotlin's coroutine convention: it tells
        // saveBitmapToFile that this call resumes the existing continuation rather than starting a
        // new call.
        this.result = result; this.label |= Integer.MIN_VALUE; return DrawingComposablesKt.saveBitmapToFile(null, null, null, this);
    }

}
