/*
 * A continuation that carries an explicit context; its step rethrows a failed result or passes the
 * value through.
 */
package app.coroutine;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CapturingResumeContinuation extends ContinuationImpl {

    // Rethrows a failed result, otherwise hands the value straight back.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public CapturingResumeContinuation(CoroutineContext continuationContext, Continuation continuation) {
        // The superclass takes the completion first and the context second, the reverse of this
        // constructor's order.
        super(continuation, continuationContext);
    }
}
