/*
 * Holds the arguments of one ViewChecklistDetailCard call so that the Compose runtime can run that
 * call again. The constructor stores the item id, detail data, action callback, editable and
 * expanded flags, and the caller's changed bits. invoke replays the call with the composer it
 * receives.
 */
package app.checklist3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction2;
import functions.ValueCallback;

import util.Unit;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistItemDetailFunction implements ComposeFunction2 {
    public final ValueCallback actions;
    public final int changedFlags;
    public final int itemId;
    public final ChecklistItemDetailData itemDetail;
    public final boolean isEditable;
    public final boolean isExpanded;

    public ChecklistItemDetailFunction(int i, ChecklistItemDetailData checklistItemDetailData, ValueCallback valueCallback, boolean z, boolean z2, int i2) {
        this.itemId = i;
        this.itemDetail = checklistItemDetailData;
        this.actions = valueCallback;
        this.isEditable = z;
        this.isExpanded = z2;
        this.changedFlags = i2;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored changed flags before updateChangedFlags. The Integer
        // passed as the second argument is unboxed but its value is never used.
        int intValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChecklistDataListScreenKt.ViewChecklistDetailCard(this.itemId, this.itemDetail, this.actions, this.isEditable, this.isExpanded, composer, intValue);
        return Unit.INSTANCE;
    }
}
