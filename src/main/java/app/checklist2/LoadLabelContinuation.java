/*
 * Continuation object for OutgoingSubmissionSyncer.loadAndSavePending: it stores the resumed
 * value, sets label's sign bit and re-enters loadAndSavePending with itself, returning the result
 * directly.
 */
package app.checklist2;

public final class LoadLabelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String str;
    public int label;
    public final OutgoingSubmissionSyncer syncer;
    public Object result;

    public LoadLabelContinuation(OutgoingSubmissionSyncer syncer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncer = syncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncer.loadAndSavePending(null, this);
    }
}
