/*
 * A no-argument callback that passes the captured checklist item, step flag, title and three
 * callbacks to ChecklistCardKt.validateAndSubmit and returns Unit.INSTANCE. Both switch branches
 * make the same call, so classId never changes the result.
 */
package app.zenvitix;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ChecklistItemAction implements Function0 {
    public final int classId;
    public final Function1 $onAction;
    public final Function1 $onCancel;
    public final Function1 $onDone;
    public final boolean $step;
    public final String $title;
    public final ChecklistItemDetailData $this_renderChecklistItemV1V2;

    /**
     * The int comes last here but is stored as classId. The three Function1 arguments are stored
     * as $onAction, $onCancel and $onDone in that order, which is the order validateAndSubmit
     * receives them.
     */
    public ChecklistItemAction(ChecklistItemDetailData checklistItemDetailData, boolean z, String str, Function1 valueCallback, Function1 valueCallback2, Function1 valueCallback3, int i) {
        this.classId = i;
        this.$this_renderChecklistItemV1V2 = checklistItemDetailData;
        this.$step = z;
        this.$title = str;
        this.$onAction = valueCallback;
        this.$onCancel = valueCallback2;
        this.$onDone = valueCallback3;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ChecklistCardKt.validateAndSubmit(this.$this_renderChecklistItemV1V2, this.$step, this.$title, this.$onAction, this.$onCancel, this.$onDone);
                return Unit.INSTANCE;
            default:
                ChecklistCardKt.validateAndSubmit(this.$this_renderChecklistItemV1V2, this.$step, this.$title, this.$onAction, this.$onCancel, this.$onDone);
                return Unit.INSTANCE;
        }
    }
}
