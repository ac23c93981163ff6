/*
 * When invoked, calls ChecklistItemDetailCardKt.validateMandatoryInputs with the stored item,
 * onFirst and onSecond. Every kind value, including any outside 0 and 1, makes that same call.
 */
package app.checklist.ui;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistSubmitAction implements ba.a_2 {
    public final int kind;
    public final ba.c_2 onFirst;
    public final ChecklistItemDetailData item;
    public final ba.c_2 onSecond;

    /**
     * kind is the last constructor argument. onFirst and onSecond keep the order given here, which
     * is the order validateMandatoryInputs receives them in.
     */
    public ChecklistSubmitAction(ChecklistItemDetailData checklistItemDetailData, ba.c_2 valueCallback, ba.c_2 valueCallback2, int i) {
        this.kind = i;
        this.item = checklistItemDetailData;
        this.onFirst = valueCallback;
        this.onSecond = valueCallback2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChecklistItemDetailCardKt.validateMandatoryInputs(this.item, this.onFirst, this.onSecond);
                return n9.v_2.a;
            case 1:
                ChecklistItemDetailCardKt.validateMandatoryInputs(this.item, this.onFirst, this.onSecond);
                return n9.v_2.a;
            default:
                ChecklistItemDetailCardKt.validateMandatoryInputs(this.item, this.onFirst, this.onSecond);
                return n9.v_2.a;
        }
    }
}
