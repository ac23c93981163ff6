package app.branch.status;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.checklist2.DateUtils;
import app.checklist2.ShowState;
import app.data.repository.BranchRemoteSource;

import collections.EmptyItemList;

import flow.MutableValueFlow;
import flow.ReadOnlyValueFlow;
import flow.ValueFlows;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class DashboardViewModel extends ViewModel {
    public final BranchRemoteSource repository;
    public final ShowState tokenManager;
    public final ReadOnlyValueFlow themeState;
    public final MutableValueFlow _checklistState;
    public final ReadOnlyValueFlow checklistState;
    public final MutableValueFlow _loadingState;
    /**
     * loadingState and selectedState expose the mutable flows themselves, so holders can write
     * them. checklistState and dateState are read-only wrappers.
     */
    public final MutableValueFlow loadingState;
    public final MutableValueFlow _selectedState;
    public final MutableValueFlow selectedState;
    public final MutableValueFlow _dateState;
    public final ReadOnlyValueFlow dateState;

    public DashboardViewModel(BranchRemoteSource repository, ShowState tokenManager) {
        super();
        this.repository = repository;
        this.tokenManager = tokenManager;
        // The theme is picked once at construction. Nothing here updates it later.
        MutableValueFlow themeFlow = ValueFlows.create(CompanyThemeKt.getThemeForCompany());
        this.themeState = new ReadOnlyValueFlow(themeFlow);
        // Starts as an empty list, so the screen shows no rows until a load replaces it.
        this._checklistState = ValueFlows.create(EmptyItemList.INSTANCE);
        this.checklistState = new ReadOnlyValueFlow(this._checklistState);
        this._loadingState = ValueFlows.create(Boolean.FALSE);
        this.loadingState = this._loadingState;
        this._selectedState = ValueFlows.create(null);
        this.selectedState = this._selectedState;
        this._dateState = ValueFlows.create(null);
        this.dateState = new ReadOnlyValueFlow(this._dateState);
        int dateUtilsStable = DateUtils.$stable;
        // Starts with today's date
        this._dateState.updateState(null, DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
    }
}
