/*
 * Sends the stored item's task instance id with a fixed answer string to a two-argument callback.
 * Kinds 0, 1, 4 and 5 send "YES"; kinds 2, 3, 6 and every other value send "NO".
 */
package app.checklist.ui;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class YesNoAnswerAction implements ba.a_2 {
    public final int kind;
    public final ba.e_2 callback;
    public final ChecklistItemDetailData item;

    /**
     * kind is first; the callback must take the id as its first argument and the answer as its
     * second.
     */
    public YesNoAnswerAction(int i, ba.e_2 composeFunction2, ChecklistItemDetailData checklistItemDetailData) {
        this.kind = i;
        this.callback = composeFunction2;
        this.item = checklistItemDetailData;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item.getTaskInstanceId(), "YES");
                return n9.v_2.a;
            case 1:
                this.callback.invoke(this.item.getTaskInstanceId(), "YES");
                return n9.v_2.a;
            case 2:
                this.callback.invoke(this.item.getTaskInstanceId(), "NO");
                return n9.v_2.a;
            case 3:
                this.callback.invoke(this.item.getTaskInstanceId(), "NO");
                return n9.v_2.a;
            case 4:
                this.callback.invoke(this.item.getTaskInstanceId(), "YES");
                return n9.v_2.a;
            case 5:
                this.callback.invoke(this.item.getTaskInstanceId(), "YES");
                return n9.v_2.a;
            case 6:
                this.callback.invoke(this.item.getTaskInstanceId(), "NO");
                return n9.v_2.a;
            // For example, kind 7, 9 or -1 lands here and sends "NO"; both answers are uppercase
            // literals, so the receiver must compare them in that case.
            default:
                this.callback.invoke(this.item.getTaskInstanceId(), "NO");
                return n9.v_2.a;
        }
    }
}
