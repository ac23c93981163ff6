/*
 * Coroutine body that reacts to a finished sync. It reads the SyncStatus from Compose state and
 * shows a toast for Success or Error. It then resets the view model's syncStatus flow to Idle and
 * its syncInProgress flow to false. Any other status leaves both flows alone and shows nothing.
 */
package ui.home;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import elmemex.coolplanet.data.dto.SyncStatus;

public final class SyncStatusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public final HomeViewModel viewModel;

    public final State syncStatus;

    public SyncStatusEffect(Context context, HomeViewModel homeViewModel, State state, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.viewModel = homeViewModel;
        this.syncStatus = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HomeViewModel homeViewModel = this.viewModel;
        State state = this.syncStatus;
        return new SyncStatusEffect(this.context, homeViewModel, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a new instance through create and runs its body directly with Unit.
        // Whatever invokeSuspend returns is dropped, since invoke always returns Unit.
        SyncStatusEffect syncStatusEffect = (SyncStatusEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncStatusEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        MutableStateFlow mutableStateFlow = homeViewModel.syncInProgress;
        MutableStateFlow mutableStateFlow2 = homeViewModel.syncStatus;
        // Rethrows if the coroutine was resumed with a failed Result, before any toast or flow
        // update.
        ResultKt.throwOnFailure(obj);
        State state = this.syncStatus;
        SyncStatus syncStatus = (SyncStatus) state.getValue();
        // Success gets a short toast. Error gets a long one that appends the error message, for
        // example "Sync failed: timeout" for the message timeout.
        if (syncStatus instanceof SyncStatus.Success) {
            Toast.makeText(this.context, "Sync complete!", 0).show();
            // In both branches the status goes back to Idle before syncInProgress drops to false.
            mutableStateFlow2.setValue(SyncStatus.Idle.INSTANCE);
            Boolean bool = Boolean.FALSE;
            mutableStateFlow.getClass();
            mutableStateFlow.setValue(bool);
        } else if (syncStatus instanceof SyncStatus.Error) {
            SyncStatus syncStatus2 = (SyncStatus) state.getValue();
            syncStatus2.getClass();
            Toast.makeText(this.context, "Sync failed: " + ((SyncStatus.Error) syncStatus2).getMessage(), 1).show();
            mutableStateFlow2.setValue(SyncStatus.Idle.INSTANCE);
            Boolean bool2 = Boolean.FALSE;
            mutableStateFlow.getClass();
            mutableStateFlow.setValue(bool2);
        }
        return Unit.INSTANCE;
    }
}
