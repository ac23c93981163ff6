/*
 * One suspend lambda class serves two coroutines started for MainActivity, chosen by mode. Mode 0
 * starts an update check on the update view model unless one is already running, and any other
 * mode starts a checklist collection on the dashboard view model. Neither body suspends; each only
 * launches further work in the target view model's scope. That work is therefore tied to the view
 * model's lifetime rather than to this coroutine.
 */
package app.main;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import app.viewmodel.ChecklistCollector;
import app.viewmodel.DashboardViewModel;

import elmemex.coolplanet.data.dto.UpdateCheckState;
import elmemex.coolplanet.ui.main.MainActivity;

public final class UpdateCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the update check; every other value behaves as the dashboard case.
     */
    public final int mode;

    public final MainActivity activity;

    public UpdateCheckCoroutine(MainActivity mainActivity, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create keeps the mode, except that any non-zero mode is normalised to 1, which takes the
        // same path.
        switch (this.mode) {
            case 0:
                return new UpdateCheckCoroutine(this.activity, continuation, 0);
            default:
                return new UpdateCheckCoroutine(this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Both branches create a fresh instance bound to the caller's continuation and run its
        // body at once; since the body never suspends, Unit is returned directly.
        switch (i) {
            case 0:
                UpdateCheckCoroutine checkCoroutine = (UpdateCheckCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                checkCoroutine.invokeSuspend(unit);
                return unit;
            default:
                UpdateCheckCoroutine dashboardCoroutine = (UpdateCheckCoroutine) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                dashboardCoroutine.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // throwOnFailure rethrows if the coroutine was resumed with a failure result.
                ResultKt.throwOnFailure(obj);
                MainAppUpdateViewModel updateViewModel = mainActivity.getUpdateCheckViewModel();
                // Either an update state of Checking or a true checking flag counts as busy, so a
                // request made during a check or download only logs.
                if ((updateViewModel.updateState.getValue() instanceof UpdateCheckState.Checking) || ((Boolean) updateViewModel.checkingState.getValue()).booleanValue()) {
                    Log.d("MainAppUpdateVM", "Already checking for update or downloading.");
                } else {
                    // The fetch runs in the update view model's scope with default start, so it is
                    // cancelled when that view model is cleared, not when this coroutine ends.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(updateViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, fetch) -> LatestVersionFetcherKt.LatestVersionFetcher(updateViewModel, (Continuation) fetch));
                }
                break;
            default:
                ResultKt.throwOnFailure(obj);
                DashboardViewModel dashboardViewModel = mainActivity.getMainViewModel();
                // A ChecklistCollector is built with 2 and the dashboard view model, then run in
                // that view model's scope.
                BuildersKt.launch(ViewModelKt.getViewModelScope(dashboardViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, collect) -> new ChecklistCollector(2, dashboardViewModel).run((Continuation) collect));
                break;
        }
        return unit;
    }
}
