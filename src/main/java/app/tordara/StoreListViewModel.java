package app.tordara;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.checklist2.DateUtils;
import app.checklist2.ShowState;
import app.data.repository.BranchRemoteSource;
import app.data.repository.UserPreferencesRepository;
import collections.EmptyItems;
import preferences.UserPreferences;
import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.SharingStartPolicy;
import flows.SharingStartedCompanion;
import flows.StateFlowFactory;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

/**
 * Exposes store and branch lists, the selected date and the company theme.
 */
@StabilityInferred(parameters = 0)
@HiltViewModel
public final class StoreListViewModel extends ViewModel {
    public final ReadOnlyValueFlow branchList;
    public final ReadOnlyValueFlow storeList;
    public final ReadOnlyValueFlow dateFlow;
    public final ReadOnlyValueFlow themeFlow;
    public final MutableValueFlow dateText;
    public final MutableValueFlow isLoading;
    public final MutableValueFlow storeTaskCounts;

    @javax.inject.Inject
    public StoreListViewModel(BranchRemoteSource branchRemoteSource, UserPreferences branchRepository, ShowState showState) {
        super();
        // The cast requires the injected UserPreferences to be a UserPreferencesRepository. Any
        // other implementation throws ClassCastException during construction.
        final UserPreferencesRepository userPreferencesRepository = (UserPreferencesRepository) branchRepository;
        // Shared while there are subscribers, with an empty list until the first emission.
        this.storeList = StateFlowFactory.toStateFlow(userPreferencesRepository.notificationsPref, ViewModelKt.getViewModelScope(this), SharingStartedCompanion.whileSubscribed(SharingStartPolicy.Companion, 2), EmptyItems.INSTANCE);

        this.branchList = StateFlowFactory.toStateFlow(userPreferencesRepository.onboardingPref, ViewModelKt.getViewModelScope(this), SharingStartedCompanion.whileSubscribed(SharingStartPolicy.Companion, 2), EmptyItems.INSTANCE);

        this.isLoading = StateFlowFactory.createMutable(Boolean.FALSE);
        this.storeTaskCounts = StateFlowFactory.createMutable(null);
        this.dateText = StateFlowFactory.createMutable(null);
        // A read-only view of dateText, so every update to dateText shows up here.
        this.dateFlow = new ReadOnlyValueFlow(dateText);

        this.themeFlow = new ReadOnlyValueFlow(StateFlowFactory.createMutable(CompanyThemeKt.getThemeForCompany()));

        // This replaces the initial null, so the date is only null before construction finishes.
        this.dateText.updateState(null, obtainDefaultDate());
    }


    /**
     * Formats today as yyyy-MM-dd, then lets DateUtils.todayOrDefault decide the value that is
     * returned.
     */
    private final String obtainDefaultDate() {
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayStr = formatter.format(today);
        String defaultDate = DateUtils.todayOrDefault(todayStr);
        return defaultDate;
    }

}
