package app.coroutine;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/**
 * Suspend lambda whose body only passes the resume result through, so a failed result surfaces as
 * an exception.
 */
public final class ResumeContinuation extends RestrictedContinuationImpl {

    // Rethrows a failed result, otherwise hands the value straight back.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }
}
