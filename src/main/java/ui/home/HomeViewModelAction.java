/*
 * Wraps a HomeViewModel operation as a no-argument callback chosen by actionKind. Kinds 0, 1 and 2
 * all clear the view model's pendingEvent by setting it to null. Any other kind logs and starts a
 * ConnectivityCheckCoroutine. HomeContentLambda builds kind 3 for the bottom bar.
 */
package ui.home;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeViewModelAction implements Function0 {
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
                // Launching in the view model's scope ties the check to that view model, so it is
                // cancelled when the view model is cleared. invoke returns before the check
                // finishes.
                CoroutineScope scope = ViewModelKt.getViewModelScope(homeViewModel);
                ConnectivityCheckCoroutine coroutine = new ConnectivityCheckCoroutine(homeViewModel, null, 1);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) coroutine);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
