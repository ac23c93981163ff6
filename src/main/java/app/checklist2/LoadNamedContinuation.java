/*
 * Continuation object for SubmissionUseCase.loadNamed: on resume it stores the value, sets the
 * sign bit of label and re-enters loadNamed with itself, wrapping any result other than
 * COROUTINE_SUSPENDED in n9.l_2.
 */
package app.checklist2;

import app.submission.SubmissionUseCase;

public final class LoadNamedContinuation extends t9.c_2 {
    public String str;
    public int label;
    public final SubmissionUseCase useCase;
    public Object result;

    public LoadNamedContinuation(SubmissionUseCase useCase, t9.c_2 continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loaded = this.useCase.loadNamed(null, null, this);
        return loaded == s9.a_2.COROUTINE_SUSPENDED ? loaded : new n9.l_2(loaded);
    }
}
