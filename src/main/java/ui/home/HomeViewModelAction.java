package ui.home;

import android.util.Log;

import androidx.lifecycle.b1_2;

import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;

import functions.ComposeFunction0;

import util.Unit;

/**
 * Kinds 0, 1 and 2 all clear pendingEvent. Any other kind starts a manual connectivity check.
 */
public final class HomeViewModelAction implements ComposeFunction0 {
    public final HomeViewModel viewModel;

    public final int actionKind;

    public HomeViewModelAction(HomeViewModel homeViewModel, int actionKind) {
        this.actionKind = actionKind;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.actionKind;
        HomeViewModel homeViewModel = this.viewModel;
        switch (kind) {
            case 0: {
                homeViewModel.pendingEvent.setValue(null);
                break;
            }
            case 1: {
                homeViewModel.pendingEvent.setValue(null);
                break;
            }
            case 2: {
                homeViewModel.pendingEvent.setValue(null);
                break;
            }
            default: {
                Log.d("HomeViewModel", "\ud83d\udd0d Starting manual internet connectivity check...");
                // The check is launched in the scope returned for the view model, and invoke
                // returns Unit without waiting for it.
                CoroutineScope scope = b1_2.g(homeViewModel);
                ConnectivityCheckCoroutine coroutine = new ConnectivityCheckCoroutine(homeViewModel, null, 1);
                CoroutineLauncher.launch(scope, null, null, coroutine, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
