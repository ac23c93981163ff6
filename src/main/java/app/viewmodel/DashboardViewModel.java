package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;
import androidx.navigation.NavController;

import app.checklist2.ShowState;

import preferences.UserPreferences;
import app.data.repository.UserPreferencesRepository;

import app.state.ConfigApplier;

import elmemex.coolplanet.data.dto.UserDto;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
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

    @javax.inject.Inject
    public DashboardViewModel(UserPreferences branchRepository, ShowState showState) {
        // Both dependencies are null-checked before use.
        branchRepository.getClass();
        showState.getClass();
        this.repository = branchRepository;
        this.userSession = showState;
        // errorState is assigned before these jobs start: kind 0 may write it before the
        // constructor returns (the stored login time can be read at once).
        MutableStateFlow c = StateFlowKt.MutableStateFlow(null);
        this.errorState = c;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, collect) -> new ChecklistCollector(0, this).run((Continuation) collect));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, collect) -> new ChecklistCollector(1, this).run((Continuation) collect));
        this.errorFlow = FlowKt.asStateFlow(c);
        // Shares the session's reader instead of owning a flow, so loading state is whatever
        // ShowState holds.
        this.loadingFlow = showState.state;
        // Assumes the injected UserPreferences is a UserPreferencesRepository. Any other
        // implementation throws ClassCastException here.
        Flow authTokenFlow = ((UserPreferencesRepository) branchRepository).authTokenFlow;
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Each shared flow stays subscribed for 5 s after its last collector leaves.
        SharingStarted started = SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE);
        this.itemsFlow = FlowKt.stateIn(authTokenFlow, scope, started, null);
        Flow themePref = ((UserPreferencesRepository) branchRepository).userFlow;
        // summaryFlow maps the user to its first name, while detailFlow shares the user
        // unchanged. Both read null until a first emission.
        this.summaryFlow = FlowKt.stateIn(FlowKt.map(themePref, (Function2) (user, continuation) -> user == null ? null : ((UserDto) user).getFirstName()), scope, started, null);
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
