/*
 * Continuation object for SyncUtils.runManualSync, holding one saved int. On resume it stores the
 * value, sets label's sign bit and re-enters runManualSync with itself.
 */
package app.checklist2;

public final class RunManualSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SyncUtils syncUtils;
    public int savedInt;

    public RunManualSyncContinuation(SyncUtils syncUtils, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncUtils = syncUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncUtils.runManualSync(this);
    }
}
