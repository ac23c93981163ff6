/*
 * Continuation object for SyncUtils.doSync: invokeSuspend stores the resumed value, sets the sign
 * bit of label and re-enters doSync with itself, returning its result directly without wrapping.
 */
package app.checklist2;

import java.util.List;

public final class DoSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List list;
    public int label;
    public final SyncUtils syncUtils;
    public Object result;

    public DoSyncContinuation(SyncUtils syncUtils, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncUtils = syncUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncUtils.doSync(this);
    }
}
