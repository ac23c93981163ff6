/*
 * Captures the review screen's arguments so Compose can re-run it. invoke takes the Composer from
 * its first argument and ignores the second. It then calls TordaRaReviewScreen with every captured
 * value plus the adjusted change flags.
 */
package app.tordara;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.viewmodel.DashboardViewModel;
import lambdas.ComposeFunction2;
import navigation.NavigationHost;
import util.EmptyResult;

/**
 * Restart lambda. When its recompose scope is invalidated, it calls TordaRaReviewScreen again
 * with the same captured arguments.
 */
public final class TordaRaScreenCall implements ComposeFunction2 {
    public final String $action;
    public final long $companyId;
    public final MonthFilterViewModel $filterViewModel;
    public final long $plan_id;
    public final String $storeCode;
    public final DashboardViewModel $theme;
    public final String $title;
    public final int $$changed;
    public final NavigationHost $navigator;


    /**
     * Apart from i2, the caller's change-flag value, parameters arrive in the order
     * TordaRaReviewScreen takes them; the Composer is supplied only at invoke time.
     */
    public TordaRaScreenCall(long companyId, String str, String str2, long j, String str3, NavigationHost navigator, MonthFilterViewModel monthFilterViewModel, DashboardViewModel dashboardViewModel, int i2) {
        this.$companyId = companyId;
        this.$title = str;
        this.$storeCode = str2;
        this.$plan_id = j;
        this.$action = str3;
        this.$navigator = navigator;
        this.$filterViewModel = monthFilterViewModel;
        this.$theme = dashboardViewModel;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        long companyId = this.$companyId;
        String str = this.$title;
        String str2 = this.$storeCode;
        long j = this.$plan_id;
        String str3 = this.$action;
        NavigationHost navigator = this.$navigator;
        MonthFilterViewModel monthFilterViewModel = this.$filterViewModel;
        DashboardViewModel dashboardViewModel = this.$theme;
        // OR-ing in 1 sets the force bit before updateChangedFlags adjusts the captured bits, so
        // the re-run recomposes rather than being skipped as unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);

        // Arguments must follow TordaRaReviewScreen's parameter order. Swapping the two longs
        // or the three strings would still compile.
        TordaRaScreens.TordaRaReviewScreen(companyId, str, str2, j, str3, navigator, monthFilterViewModel, dashboardViewModel, (Composer) obj, iUpdateChangedFlags);
        return EmptyResult.INSTANCE;
    }
}
