/*
 * Keeps the dashboard's screen state in state flows for the company theme, checklist statistics,
 * loading, selection, selected date and a message. Hilt creates it with injected dependencies.
 * Most flows are exposed through read-only views. The loading and selection flows are exposed as
 * the same mutable objects. The date starts at today's date and changes only through
 * setSelectDate.
 */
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

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import javax.inject.Inject;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class DashboardViewModel extends ViewModel {
    public final BranchRemoteSource repository;
    public final ShowState tokenManager;
    /**
     * The theme is looked up once, in the constructor, and never updated afterwards.
     */
    public final StateFlow<elmemex.coolplanet.data.dto.CompanyTheme> themeState;
    public final MutableStateFlow _checklistState;
    /**
     * Starts as an empty list until a value is set.
     */
    public final StateFlow<java.util.List<elmemex.coolplanet.data.dto.BranchCategoryStats>> checklistState;
    public final MutableStateFlow _loadingState;
    /**
     * Refers to the same mutable flow as _loadingState, so writes through either are seen by both.
     */
    public final MutableStateFlow<Boolean> loadingState;
    public final MutableStateFlow _selectedState;
    /**
     * Refers to the same mutable flow as _selectedState and starts as null.
     */
    public final MutableStateFlow selectedState;
    public final MutableStateFlow _dateState;
    public final StateFlow<String> dateState;
    /**
     * Starts as null, meaning there is no message to show.
     */
    public final MutableStateFlow _messageState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<String> messageState = FlowKt.asStateFlow(_messageState);

    @Inject
    public DashboardViewModel(BranchRemoteSource repository, ShowState tokenManager) {
        super();
        this.repository = repository;
        this.tokenManager = tokenManager;
        MutableStateFlow themeFlow = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        this.themeState = FlowKt.asStateFlow(themeFlow);
        this._checklistState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.checklistState = FlowKt.asStateFlow(this._checklistState);
        // Loading starts as false.
        this._loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.loadingState = this._loadingState;
        this._selectedState = StateFlowKt.MutableStateFlow(null);
        this.selectedState = this._selectedState;
        // The date flow starts as null but is set before the constructor returns, so no caller
        // sees that initial null.
        this._dateState = StateFlowKt.MutableStateFlow(null);
        this.dateState = FlowKt.asStateFlow(this._dateState);
        // Starts with today's date
        this._dateState.setValue(DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
    }

    public final void setSelectDate(String date) {
        // Stores the string as given, with no format check. Collectors of dateState receive the
        // new value.
        this._dateState.setValue(date);
    }
}
