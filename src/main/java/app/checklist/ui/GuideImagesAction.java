package app.checklist.ui;

import java.util.List;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

/**
 * Zero-argument action that calls the stored callback with values taken from item and index. Kinds
 * 0 to 2 need a two-argument callback and a ChecklistItemDetailData item.
 */
public final class GuideImagesAction implements ba.a_2 {
    // Selects which callback shape and arguments invoke() uses.
    public final int kind;
    public final n9.b_2 action;
    public final Object item;
    public final int index;

    /**
     * This constructor always uses kind 0, so the index comes first and the item's guide images
     * second.
     */
    public GuideImagesAction(int i, ba.e_2 composeFunction2, ChecklistItemDetailData checklistItemDetailData) {
        this.kind = 0;
        this.action = composeFunction2;
        this.index = i;
        this.item = checklistItemDetailData;
    }

    public GuideImagesAction(n9.b_2 composeFunctionHolder, Object obj, int i, int i2) {
        this.kind = i2;
        this.action = composeFunctionHolder;
        this.item = obj;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((ba.e_2) this.action).invoke(Integer.valueOf(this.index), ((ChecklistItemDetailData) this.item).getGuideImages());
                return n9.v_2.a;
            case 1:
                ((ba.e_2) this.action).invoke(((ChecklistItemDetailData) this.item).getTaskInstanceId(), Integer.valueOf(this.index));
                return n9.v_2.a;
            case 2:
                ((ba.e_2) this.action).invoke(((ChecklistItemDetailData) this.item).getTaskInstanceId(), Integer.valueOf(this.index));
                return n9.v_2.a;
            // Any other kind treats action as a one-argument callback and item as a List. An index
            // outside the list throws IndexOutOfBoundsException.
            default:
                ((ba.c_2) this.action).invoke(((List) this.item).get(this.index));
                return n9.v_2.a;
        }
    }
}
