package app.coroutine;

import results.ResultUtils;

import continuations.Continuation;

import suspending.SuspendLambda;

/**
 * Suspend lambda whose body only passes the resume result through, so a failed result surfaces as
 * an exception.
 */
public final class ResumeContinuation extends SuspendLambda {

    // Rethrows a failed result, otherwise hands the value straight back.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }

    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }
}
