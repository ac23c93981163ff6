/*
 * Forwards two arguments unchanged to the captured Function2 after null checks, with classId
 * deciding which argument types are expected.
 */
package app.zenvitix;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

import audit.ChecklistTab;
import ba.Function2;
import util.Unit;

public final class ForwardingCallback implements Function2 {
    public final int classId;
    public final Function2 $onIssueCancel;

    public ForwardingCallback(int i, Function2 composeFunction2) {
        this.classId = i;
        this.$onIssueCancel = composeFunction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // classId 0 casts both arguments to String. Any other value casts them to
        // ChecklistItemDetailData and ChecklistTab, as ResponsibleGroupsContent does with classId
        // 1. A wrong type throws ClassCastException, and a null argument throws at getClass before
        // $onIssueCancel runs.
        switch (this.classId) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.$onIssueCancel.invoke(str, str2);
                return Unit.INSTANCE;
            default:
                ChecklistItemDetailData checklistItemDetailData = (ChecklistItemDetailData) obj;
                ChecklistTab checklistTab = (ChecklistTab) obj2;
                checklistItemDetailData.getClass();
                checklistTab.getClass();
                this.$onIssueCancel.invoke(checklistItemDetailData, checklistTab);
                return Unit.INSTANCE;
        }
    }
}
