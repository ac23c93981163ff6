/*
 * Restarts the branch status screen during recomposition by calling BranchStatusScreen again with
 * the arguments captured when this object was created.
 */
package app.branch.status;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.viewmodel.FilterViewModel;

import functions.ComposeFunction2;

import navhost.NavigationHost;

import util.UnitValue;

public final class ChecklistScreenContent implements ComposeFunction2 {
    public final int $checklistId;
    public final String $category;
    public final String $subtitle;
    public final String $date;
    public final String $listName;
    public final NavigationHost $navigator;
    public final DashboardViewModel $viewModel;
    public final FilterViewModel $filterViewModel;
    /**
     * The caller's change bitmask, captured at creation so a restart can reuse it.
     */
    public final int $$changed;

    public ChecklistScreenContent(int checklistId, String listName, String category, String subtitle, String date, NavigationHost navigator, DashboardViewModel viewModel, FilterViewModel filterViewModel, int changed) {
        this.$checklistId = checklistId;
        this.$listName = listName;
        this.$category = category;
        this.$subtitle = subtitle;
        this.$date = date;
        this.$navigator = navigator;
        this.$viewModel = viewModel;
        this.$filterViewModel = filterViewModel;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Bit 0 is ORed into the captured flags before updateChangedFlags adjusts them, and the
        // result is passed as the screen's changed argument. The argument order here must match
        // the constructor's.
        BranchStatusScreenKt.BranchStatusScreen(this.$checklistId, this.$listName, this.$category, this.$subtitle, this.$date, this.$navigator, this.$viewModel, this.$filterViewModel, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return UnitValue.INSTANCE;
    }
}
