package app.viewmodel;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;
import androidx.navigation.NavController;

import app.checklist2.ShowState;

import app.data.repository.ChainedFlow;
import app.data.repository.UserPreferences;
import app.data.repository.UserPreferencesRepository;

import app.state.ConfigApplier;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public class DashboardViewModel extends ViewModel {
    public final UserPreferences repository;
    public final ShowState userSession;
    public final MutableStateFlow errorState;
    public final StateFlow errorFlow;
    public final StateFlow loadingFlow;
    public final StateFlow itemsFlow;
    public final StateFlow summaryFlow;
    public final StateFlow detailFlow;
    public final MutableStateFlow dialogState;
    public final StateFlow dialogFlow;
    public final MutableStateFlow confirmState;
    public final StateFlow confirmFlow;
    /** True while a logout runs; the logout body ignores calls that arrive meanwhile. */
    public final MutableStateFlow<Boolean> logoutInProgress = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Boolean> isLoggingOut = FlowKt.asStateFlow(logoutInProgress);

    public DashboardViewModel(UserPreferences branchRepository, ShowState showState) {
        // Both dependencies are null-checked before use.
        branchRepository.getClass();
        showState.getClass();
        this.repository = branchRepository;
        this.userSession = showState;
        // These jobs start before the fields below are assigned. A collector that runs before the
        // constructor returns would find them still null.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new ChecklistCollector(0, this).run((Continuation) c));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new ChecklistCollector(1, this).run((Continuation) c));
        MutableStateFlow c = StateFlowKt.MutableStateFlow(null);
        this.errorState = c;
        this.errorFlow = FlowKt.asStateFlow(c);
        // Shares the session's reader instead of owning a flow, so loading state is whatever
        // ShowState holds.
        this.loadingFlow = showState.state;
        // Assumes the injected BranchRepository is a UserPreferencesRepository. Any other
        // implementation throws ClassCastException here.
        ChainedFlow authTokenFlow = ((UserPreferencesRepository) branchRepository).getAuthTokenFlow();
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Each shared flow stays subscribed for 5 s after its last collector leaves.
        SharingStarted started = SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE);
        this.itemsFlow = FlowKt.stateIn(authTokenFlow, scope, started, null);
        ChainedFlow themePref = ((UserPreferencesRepository) branchRepository).getThemePref();
        // summaryFlow wraps themePref in a ChainedFlow, while detailFlow shares themePref
        // unchanged. Both read null until a first emission.
        this.summaryFlow = FlowKt.stateIn(new ChainedFlow(themePref, 13), scope, started, null);
        this.detailFlow = FlowKt.stateIn(themePref, scope, started, null);
        MutableStateFlow c4 = StateFlowKt.MutableStateFlow(null);
        this.dialogState = c4;
        this.dialogFlow = FlowKt.asStateFlow(c4);
        MutableStateFlow c5 = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.confirmState = c5;
        this.confirmFlow = FlowKt.asStateFlow(c5);
    }

    /**
     * Logs out: each call launches another job, and nothing here cancels earlier ones.
     */
    public final Job refreshData() {
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new p0_2(this, 21));
    }

    /**
     * Logs out, then starts the activity afresh, so its navigation graph opens on the login screen
     * for the cleared session.
     */
    public final void logout(Activity activity) {
        refreshData().invokeOnCompletion(cause -> {
            activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return Unit.INSTANCE;
        });
    }

    /** After a logout: opens the login screen with nothing left to go back to. */
    public final void onLogoutSuccess(NavController navController) {
        navController.navigate("login_screen", new ConfigApplier(navController, 0));
    }

    /**
     * Resets only dialogState. errorState keeps its value.
     */
    public final void clearError() {
        this.dialogState.setValue(null);
    }

    /**
     * Writes false to the session's shared flow. confirmState is left unchanged.
     */
    public final void dismissConfirm() {
        MutableStateFlow stateFlow = this.userSession.mutableState;
        Boolean bool = Boolean.FALSE;
        stateFlow.getClass();
        stateFlow.setValue(bool);
    }
}
