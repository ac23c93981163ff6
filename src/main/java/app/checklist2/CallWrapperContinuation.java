/*
 * Continuation object for SubmissionUseCase.fetchByName: on resume it stores the value, sets the
 * sign bit of label and re-enters fetchByName with itself, returning COROUTINE_SUSPENDED unchanged
 * and wrapping any other result in n9.l_2.
 */
package app.checklist2;

import app.submission.SubmissionUseCase;

public final class CallWrapperContinuation extends t9.c_2 {
    public String str;
    public int label;
    public final SubmissionUseCase useCase;
    public Object result;

    public CallWrapperContinuation(SubmissionUseCase useCase, t9.c_2 continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetched = this.useCase.fetchByName(null, this);
        return fetched == s9.a_2.COROUTINE_SUSPENDED ? fetched : new n9.l_2(fetched);
    }
}
