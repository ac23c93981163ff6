/*
 * Runs one stored callback with arguments picked by kind. Kind 0 passes the index and the item's
 * guide images; kinds 1 and 2 pass the item's task instance id and then the index; any other kind
 * treats item as a List and passes the element at index to a one-argument function.
 */
package app.checklist.ui;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class GuideImagesAction implements Function0 {
    // Selects which callback shape and arguments invoke() uses.
    public final int kind;
    public final Function action;
    public final Object item;
    public final int index;

    /**
     * This constructor always builds kind 0, so only a two-argument action and a
     * ChecklistItemDetailData item fit it.
     */
    public GuideImagesAction(int i, Function2 composeFunction2, ChecklistItemDetailData checklistItemDetailData) {
        this.kind = 0;
        this.action = composeFunction2;
        this.index = i;
        this.item = checklistItemDetailData;
    }

    /**
     * Kind comes last here; the caller must pair it with a matching action arity and item type, or
     * invoke fails with ClassCastException.
     */
    public GuideImagesAction(Function composeFunctionHolder, Object obj, int i, int i2) {
        this.kind = i2;
        this.action = composeFunctionHolder;
        this.item = obj;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function2) this.action).invoke(Integer.valueOf(this.index), ((ChecklistItemDetailData) this.item).getGuideImages());
                return Unit.INSTANCE;
            case 1:
                ((Function2) this.action).invoke(((ChecklistItemDetailData) this.item).getTaskInstanceId(), Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 2:
                ((Function2) this.action).invoke(((ChecklistItemDetailData) this.item).getTaskInstanceId(), Integer.valueOf(this.index));
                return Unit.INSTANCE;
            // For example, kind 3 with item [x, y] and index 1 passes y; an index outside the list
            // throws IndexOutOfBoundsException.
            default:
                ((Function1) this.action).invoke(((List) this.item).get(this.index));
                return Unit.INSTANCE;
        }
    }
}
