/*
 * Holds every argument of one TordaRaBranchesScreen call. When invoked with a Composer, it makes
 * that call again and ignores its second argument. Its uiState is the DashboardViewModel from
 * app.viewmodel, not the one from app.branch.status.
 */
package app.tordara;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.viewmodel.DashboardViewModel;

import j5.n_2;

/**
 * Restart lambda that calls TordaRaBranchesScreen again with the captured arguments when
 * recomposition is needed.
 */
public final class ScreenComposableLambda implements ba.e_2 {
    public final DashboardViewModel uiState;
    public final n_2 callback;
    public final StoreListViewModel viewModel;
    public final String subtitle;
    public final long timestamp;
    public final int changed;
    public final String title;

    public ScreenComposableLambda(long timestamp, String title, String subtitle, n_2 callback, StoreListViewModel viewModel, DashboardViewModel uiState, int changed) {
        this.timestamp = timestamp;
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // ORs 1 into the stored changed flags and passes them through updateChangedFlags. This is
        // how Compose re-invokes a restartable function from its recompose scope.
        TordaRaBranchesScreenKt.TordaRaBranchesScreen(timestamp, title, subtitle, callback, viewModel, uiState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return n9.v_2.a;
    }
}
