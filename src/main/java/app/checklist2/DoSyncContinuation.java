package app.checklist2;

import java.util.List;

public final class DoSyncContinuation extends t9.c_2 {
    public List list;
    public int label;
    public final SyncUtils syncUtils;
    public Object result;

    public DoSyncContinuation(SyncUtils syncUtils, t9.c_2 continuation) {
        super(continuation);
        this.syncUtils = syncUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this object as resumed before doSync is re-entered with it.
        this.label |= Integer.MIN_VALUE;
        return this.syncUtils.doSync(this);
    }
}
