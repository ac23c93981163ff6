/*
 * Wraps a call to ApiCallHelper.TordaRaScreen as a function of a Composer and an Integer. The
 * constructor stores the navigation controller, position, title, subtitle, the three view models,
 * time, label, toggle state and changed flags, and invoke passes them on unchanged together with
 * the Composer it receives.
 */
package startstore.audit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.checklist2.ToggleState;
import app.screens.ApiCallHelper;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.SearchViewModel;

import kotlin.jvm.functions.Function2;

import androidx.navigation.NavHostController;

import kotlin.Unit;

/**
 * Holds every argument of TordaRaScreen so the screen can be called again with the same inputs.
 */
public final class TordaRaScreenContent implements Function2 {
    public final String label;
    public final NavHostController navigator;
    public final SearchViewModel onAction;
    public final DashboardViewModel onBack;
    public final int position;
    public final StartTordaRaViewModel viewModel;
    public final ToggleState modifier;
    public final int changedFlags;

    public TordaRaScreenContent(NavHostController navigationHost, int position, String title, String subtitle, SearchViewModel searchViewModel, StartTordaRaViewModel startTordaRaViewModel, DashboardViewModel dashboardViewModel, long timeMillis, String label, ToggleState toggleState, int changedFlags) {
        this.navigator = navigationHost;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.onAction = searchViewModel;
        this.viewModel = startTordaRaViewModel;
        this.onBack = dashboardViewModel;
        this.timeMillis = timeMillis;
        this.label = label;
        this.modifier = toggleState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to Composer, and the second is only cast to Integer and
        // null-checked through getClass; its value never reaches the screen call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of the stored flags is forced on before updateChangedFlags, so stored flags of 6
        // reach it as 7 and flags of 7 stay 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ApiCallHelper.TordaRaScreen(this.navigator, this.position, this.title, this.subtitle, this.onAction, this.viewModel, this.onBack, this.timeMillis, this.label, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }

    public final String subtitle;
    public final String title;
    public final long timeMillis;
}
