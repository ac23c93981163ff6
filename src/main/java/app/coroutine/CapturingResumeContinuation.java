package app.coroutine;

import results.ResultUtils;

import continuations.Continuation;
import continuations.ContinuationContext;

import suspending.BaseContinuation;

/**
 * Same pass-through body as ResumeContinuation, but built on BaseContinuation with an explicit
 * context given alongside the continuation.
 */
public final class CapturingResumeContinuation extends BaseContinuation {

    // Rethrows a failed result, otherwise hands the value straight back.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }

    public CapturingResumeContinuation(ContinuationContext continuationContext, Continuation continuation) {
        super(continuationContext, continuation);
    }
}
