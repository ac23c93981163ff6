/*
 * Continuation object for TaskMapper.mapTaskInstance. It keeps a status, a string, four lists, a
 * TaskWithDetails, a SyncStatus2, a TaskEntity and a TaskDefinitionEntity besides label and
 * result. invokeSuspend records the resumed value, sets the sign bit of label and re-enters
 * mapTaskInstance with itself. Unlike the other SubmissionUseCase-style continuations, it returns
 * that result directly without n9.l_2 wrapping.
 */
package app.checklist2;

import java.util.List;

import app.data.entity.TaskDefinitionEntity;
import app.data.entity.TaskEntity;
import app.data.entity.TaskWithDetails;
import sync.SyncStatus2;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;

public final class SaveChecklistContinuation extends t9.c_2 {
    public ChecklistItemStatus status;
    public String str;
    public List list1;
    public int label;
    public final TaskMapper taskMapper;
    public Object result;
    public TaskWithDetails taskWithDetails;
    public SyncStatus2 syncStatus;
    public List list2;
    public List list3;
    public List list4;
    public TaskEntity taskEntity;
    public TaskDefinitionEntity taskDefinition;

    public SaveChecklistContinuation(TaskMapper taskMapper, t9.c_2 continuation) {
        super(continuation);
        this.taskMapper = taskMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.taskMapper.mapTaskInstance(null, null, null, null, this);
    }
}
