/*
 * Restart lambda for the menu screen. When its recompose scope is invalidated, Compose calls
 * invoke with a Composer, and it re-runs LayerListScreen.MenuScreen with the arguments captured at
 * the first call.
 */
package app.tordara;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.checklist2.ToggleState;
import app.viewmodel.DashboardViewModel;
import lambdas.ComposeFunction2;
import navigation.NavigationHost;
import util.EmptyResult;

public final class MenuScreenCall implements ComposeFunction2 {
    public final int $$changed;
    public final MenuViewModel $filterViewModel;
    public final ToggleState $onAction;
    public final String $subtitle;
    public final NavigationHost $theme;
    public final String $title;
    public final int $title1;
    public final DashboardViewModel $titleResId;


    public MenuScreenCall(NavigationHost navigator, int i, String str, String str2, DashboardViewModel dashboardViewModel, MenuViewModel menuViewModel, ToggleState toggleState, int i2) {
        this.$theme = navigator;
        this.$title1 = i;
        this.$title = str;
        this.$subtitle = str2;
        this.$titleResId = dashboardViewModel;
        this.$filterViewModel = menuViewModel;
        this.$onAction = toggleState;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // OR-ing in 1 sets the force bit before updateChangedFlags adjusts the captured bits, so
        // the re-run recomposes instead of skipping on unchanged arguments.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);

        // Only the first argument, the Composer, is used; the second is ignored. Argument order
        // must follow MenuScreen's parameters.
        LayerListScreen.MenuScreen(this.$theme, this.$title1, this.$title, this.$subtitle,
                this.$titleResId, this.$filterViewModel, this.$onAction, (Composer) obj, iUpdateChangedFlags);
        return EmptyResult.INSTANCE;
    }
}
