/*
 * Replays a ChecklistDataListScreen call for the Compose runtime. The constructor keeps every
 * argument the screen takes, plus two changed-flag words. invoke passes them back, with the
 * composer it is given, in the screen's parameter order. The call follows the constructor's
 * parameter order, not the order in which the fields are declared. A new argument therefore has to
 * go into the constructor, a field and the call, all at the same position.
 */
package app.checklist3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.checklist2.ToggleState;

import app.viewmodel.DashboardViewModel;

import functions.ComposeFunction2;

import java.util.List;

import navigation.NavigationHost;

import util.Unit;

public final class ChecklistScreenFunction implements ComposeFunction2 {
    public final int changedFlags;
    public final int changedFlags1;
    public final NavigationHost composeArgs;
    public final List details;
    public final String filter;
    public final int itemIndex;
    public final String label;
    public final String callbacks;
    public final ToggleState description;
    public final ChecklistViewModel sortOrder;
    public final String title;
    public final String secondaryText;
    public final DashboardViewModel subtitle;

    public ChecklistScreenFunction(NavigationHost navigationHost, int i, String str, String str2, String str3, DashboardViewModel dashboardViewModel, ChecklistViewModel checklistViewModel, List list, String str4, ToggleState toggleState, String str5, int i2, int i3) {
        this.composeArgs = navigationHost;
        this.itemIndex = i;
        this.callbacks = str;
        this.title = str2;
        this.secondaryText = str3;
        this.subtitle = dashboardViewModel;
        this.sortOrder = checklistViewModel;
        this.details = list;
        this.filter = str4;
        this.description = toggleState;
        this.label = str5;
        this.changedFlags = i2;
        this.changedFlags1 = i3;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set only in the first changed word. The second word goes through
        // updateChangedFlags as it was stored.
        int intValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int intValue2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        ChecklistDataListScreenKt.ChecklistDataListScreen(this.composeArgs, this.itemIndex, this.callbacks, this.title, this.secondaryText, this.subtitle, this.sortOrder, this.details, this.filter, this.description, this.label, composer, intValue, intValue2);
        return Unit.INSTANCE;
    }
}
