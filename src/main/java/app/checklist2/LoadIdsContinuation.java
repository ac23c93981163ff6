/*
 * Continuation object for SubmissionUseCase.loadAndMapTasks, holding an Integer and two lists
 * besides label and result. On resume it sets label's sign bit, re-enters the method with itself
 * and wraps any non-suspended result in n9.l_2.
 */
package app.checklist2;

import java.util.List;

import app.submission.SubmissionUseCase;

public final class LoadIdsContinuation extends t9.c_2 {
    public Integer number;
    public List list1;
    public int label;
    public final SubmissionUseCase useCase;
    public Object result;
    public List list2;

    public LoadIdsContinuation(SubmissionUseCase useCase, t9.c_2 continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loaded = this.useCase.loadAndMapTasks(null, null, this);
        return loaded == s9.a_2.COROUTINE_SUSPENDED ? loaded : new n9.l_2(loaded);
    }
}
