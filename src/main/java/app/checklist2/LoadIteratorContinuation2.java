/*
 * Continuation object for OutgoingSubmissionSyncer.processPendingSubmissions. It keeps an
 * iterator, the current submission and a flag besides label and result. invokeSuspend records the
 * resumed value, sets the sign bit of label and re-enters processPendingSubmissions with itself,
 * returning that result unchanged.
 */
package app.checklist2;

import java.util.Iterator;

import app.data.entity.LocalOutgoingSubmission;

public final class LoadIteratorContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LocalOutgoingSubmission submission;
    public boolean flag;
    public int label;
    public final OutgoingSubmissionSyncer syncer;
    public Object result;
    public Iterator iterator;

    public LoadIteratorContinuation2(OutgoingSubmissionSyncer syncer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncer = syncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncer.processPendingSubmissions(this);
    }
}
