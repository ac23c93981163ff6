package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b1_2;
import androidx.lifecycle.p0_2;

import app.checklist2.ShowState;

import app.data.repository.ChainedFlow;
import app.data.repository.UserPreferencesRepository;

import app.ui.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import flow.FlowCollector;
import flow.MutableStateFlow;
import flow.SharingPolicy;
import flow.SharingPolicyFactory;
import flow.StateFlowFactory;

import preferences.UserPreferences;

import scopes.DayTimeRange;

@StabilityInferred(parameters = 0)
@HiltViewModel
public class DashboardViewModel extends ViewModel {
    public final UserPreferences repository;
    public final ShowState userSession;
    public final MutableStateFlow errorState;
    public final FlowCollector errorFlow;
    public final FlowCollector loadingFlow;
    public final FlowCollector itemsFlow;
    public final FlowCollector summaryFlow;
    public final FlowCollector detailFlow;
    public final MutableStateFlow dialogState;
    public final FlowCollector dialogFlow;
    public final MutableStateFlow confirmState;
    public final FlowCollector confirmFlow;

    public DashboardViewModel(UserPreferences branchRepository, ShowState showState) {
        // Both dependencies are null-checked before use.
        branchRepository.getClass();
        showState.getClass();
        this.repository = branchRepository;
        this.userSession = showState;
        // These jobs start before the fields below are assigned. A collector that runs before the
        // constructor returns would find them still null.
        CoroutineLauncher.launch(b1_2.g(this), null, null, new ChecklistCollector(this, null, 0), 3);
        CoroutineLauncher.launch(b1_2.g(this), null, null, new ChecklistCollector(this, null, 1), 3);
        MutableStateFlow c = StateFlowFactory.create(null);
        this.errorState = c;
        this.errorFlow = new FlowCollector(c);
        // Shares the session's reader instead of owning a flow, so loading state is whatever
        // ShowState holds.
        this.loadingFlow = showState.stateReader;
        // Assumes the injected UserPreferences is a UserPreferencesRepository. Any other
        // implementation throws ClassCastException here.
        ChainedFlow authTokenFlow = ((UserPreferencesRepository) branchRepository).authTokenFlow;
        DayTimeRange scope = b1_2.g(this);
        SharingPolicyFactory policyFactory = SharingPolicy.Companion;
        this.itemsFlow = StateFlowFactory.toStateFlow(authTokenFlow, scope, SharingPolicyFactory.create(policyFactory, 2), null);
        ChainedFlow themePref = ((UserPreferencesRepository) branchRepository).themePref;
        // summaryFlow wraps themePref in a ChainedFlow, while detailFlow shares themePref
        // unchanged. Both read null until a first emission.
        this.summaryFlow = StateFlowFactory.toStateFlow(new ChainedFlow(themePref, 13), b1_2.g(this), SharingPolicyFactory.create(policyFactory, 2), null);
        this.detailFlow = StateFlowFactory.toStateFlow(themePref, b1_2.g(this), SharingPolicyFactory.create(policyFactory, 2), null);
        MutableStateFlow c4 = StateFlowFactory.create(null);
        this.dialogState = c4;
        this.dialogFlow = new FlowCollector(c4);
        MutableStateFlow c5 = StateFlowFactory.create(Boolean.FALSE);
        this.confirmState = c5;
        this.confirmFlow = new FlowCollector(c5);
    }

    /**
     * Each call launches another job, and nothing here cancels earlier ones.
     */
    public final void refreshData() {
        CoroutineLauncher.launch(b1_2.g(this), null, null, new p0_2(this, 21), 3);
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
        MutableStateFlow stateFlow = this.userSession.stateFlow;
        Boolean bool = Boolean.FALSE;
        stateFlow.getClass();
        stateFlow.updateState(null, bool);
    }
}
