/*
 * When invoked, reads the stored item's task instance id and passes it to the stored one-argument
 * callback. Kind 8 is the only exception and passes the whole item instead. Every other value,
 * including negatives and numbers above 9, takes the task-id path.
 */
package app.checklist.ui;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class TaskIdAction implements ba.a_2 {
    public final int kind;
    public final ChecklistItemDetailData item;
    public final ba.c_2 callback;

    /**
     * kind comes first, then the callback, then the item; a callback built for kind 8 must accept
     * the item itself rather than an id.
     */
    public TaskIdAction(int i, ba.c_2 valueCallback, ChecklistItemDetailData checklistItemDetailData) {
        this.kind = i;
        this.item = checklistItemDetailData;
        this.callback = valueCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The id is read when invoke runs, not at construction, so each call sees the
                // value getTaskInstanceId returns at that moment.
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 1:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 2:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 3:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 4:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 5:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 6:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 7:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            case 8:
                this.callback.invoke(this.item);
                return n9.v_2.a;
            case 9:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
            default:
                this.callback.invoke(this.item.getTaskInstanceId());
                return n9.v_2.a;
        }
    }
}
