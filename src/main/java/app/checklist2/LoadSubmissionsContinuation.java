/*
 * Continuation object for SyncUtils.syncMasterData, with room for two ApiResponse values, two
 * UiResult values and an ArrayList besides label and result. invokeSuspend records the resumed
 * value, sets the sign bit of label and re-enters syncMasterData with itself.
 */
package app.checklist2;

import java.util.ArrayList;

import elmemex.coolplanet.data.dto.ApiResponse;

public final class LoadSubmissionsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ApiResponse response1;
    public UiResult uiResult1;
    public ArrayList list;
    public int label;
    public final SyncUtils syncUtils;
    public ApiResponse response2;
    public UiResult uiResult2;
    public Object result;

    public LoadSubmissionsContinuation(SyncUtils syncUtils, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncUtils = syncUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncUtils.syncMasterData(null, this);
    }
}
