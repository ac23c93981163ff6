/*
 * Re-runs ChecklistCardKt.renderChecklistItem when a composition is repeated. The constructor
 * captures the item index, the detail data, eight callbacks, four strings, the photo list and two
 * change masks. invoke replays them with the Composer it is handed. The captured values must
 * follow renderChecklistItem's parameter order, with the composer and the two masks last.
 */
package app.zenvitix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

import ba.Function1;
import ba.Function2;
import util.Unit;

public final class ChecklistItemContent implements Function2 {
    public final int $itemIndex;
    /**
     * Change masks for renderChecklistItem's parameters. They are fixed at construction and
     * adjusted only inside invoke.
     */
    public final int $$changed;
    public final int $$changed1;
    public final String $assignee;
    public final Function1 $onAssign;
    public final Function1 $onBulkMode;
    public final Function1 $onClearSelection;
    public final Function2 $onClick;
    public final Function1 $onDelete;
    public final Function1 $onEdit;
    public final Function1 $onLongPress;
    public final Function2 $onStatus;
    public final List $photos;
    public final String $status;
    public final String $timing;
    public final String $title;
    public final ChecklistItemDetailData $this_renderChecklistItemV1V2;

    public ChecklistItemContent(int i, ChecklistItemDetailData checklistItemDetailData, Function1 valueCallback, Function1 valueCallback2, Function1 valueCallback3, Function2 composeFunction2, Function1 valueCallback4, Function1 valueCallback5, Function2 composeFunction22, String str, Function1 valueCallback6, String str2, String str3, String str4, List list, int i2, int i3) {
        this.$itemIndex = i;
        this.$this_renderChecklistItemV1V2 = checklistItemDetailData;
        this.$onEdit = valueCallback;
        this.$onDelete = valueCallback2;
        this.$onAssign = valueCallback3;
        this.$onStatus = composeFunction2;
        this.$onLongPress = valueCallback4;
        this.$onClearSelection = valueCallback5;
        this.$onClick = composeFunction22;
        this.$title = str;
        this.$onBulkMode = valueCallback6;
        this.$timing = str2;
        this.$assignee = str3;
        this.$status = str4;
        this.$photos = list;
        this.$$changed = i2;
        this.$$changed1 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second a non-null Integer. The Integer's
        // value is not used, because the masks come from the captured fields.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask gets bit 0 set before updateChangedFlags; for example, a captured 6
        // becomes 7. The second mask passes through updateChangedFlags unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        ChecklistCardKt.renderChecklistItem(this.$itemIndex, this.$this_renderChecklistItemV1V2, this.$onEdit, this.$onDelete, this.$onAssign, this.$onStatus, this.$onLongPress, this.$onClearSelection, this.$onClick, this.$title, this.$onBulkMode, this.$timing, this.$assignee, this.$status, this.$photos, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
