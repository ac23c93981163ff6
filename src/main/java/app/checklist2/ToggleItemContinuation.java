/*
 * Continuation object for SubmissionUseCase.toggleItem. It keeps a flag, two strings, a list and
 * the current ChecklistItemDetailData besides label and result. invokeSuspend records the resumed
 * value, sets label's sign bit and re-enters toggleItem with itself, returning that result
 * directly.
 */
package app.checklist2;

import java.util.List;

import app.submission.SubmissionUseCase;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ToggleItemContinuation extends t9.c_2 {
    public boolean flag;
    public int label;
    public final SubmissionUseCase useCase;
    public Object result;
    public String str1;
    public String str2;
    public List list;
    public ChecklistItemDetailData item;

    public ToggleItemContinuation(SubmissionUseCase useCase, t9.c_2 continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.useCase.toggleItem(false, null, null, null, this);
    }
}
