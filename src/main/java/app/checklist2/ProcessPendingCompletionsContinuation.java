/*
 * Continuation object for OutgoingSubmissionSyncer.processPendingCompletions. It keeps an iterator
 * and the current LocalOutgoingLogEntrySubmission besides label and result. invokeSuspend records
 * the resumed value, sets label's sign bit and re-enters processPendingCompletions with itself,
 * returning that result unchanged.
 */
package app.checklist2;

import java.util.Iterator;

import app.data.entity.LocalOutgoingLogEntrySubmission;

public final class ProcessPendingCompletionsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public final OutgoingSubmissionSyncer syncer;
    public LocalOutgoingLogEntrySubmission submission;
    public int label;

    public ProcessPendingCompletionsContinuation(OutgoingSubmissionSyncer syncer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncer = syncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncer.processPendingCompletions(this);
    }
}
