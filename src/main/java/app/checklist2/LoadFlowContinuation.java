/*
 * Continuation object for OutgoingSubmissionSyncer.submitPendingSubmission, carrying a submission
 * and an index next to label and result. On resume it stores the value, sets label's sign bit and
 * re-enters that method with itself.
 */
package app.checklist2;

import app.data.entity.LocalOutgoingSubmission;

public final class LoadFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LocalOutgoingSubmission submission;
    public int index;
    public final OutgoingSubmissionSyncer syncer;
    public Object result;
    public int label;

    public LoadFlowContinuation(OutgoingSubmissionSyncer syncer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncer = syncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncer.submitPendingSubmission(0, null, null, this);
    }
}
