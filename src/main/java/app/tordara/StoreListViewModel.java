/*
 * View model for the store list screen. It turns the repository's user and branch flows into
 * StateFlows that start empty. It keeps a date string that starts as DateUtils.todayOrDefault
 * applied to today's yyyy-MM-dd and changes through setSelectedDate. The theme flow, loading flag
 * and task-count holder are set once at construction; only the date has a setter in this class.
 */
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
import kotlin.collections.CollectionsKt;
import preferences.UserPreferences;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class StoreListViewModel extends ViewModel {
    public final StateFlow<java.util.List<elmemex.coolplanet.data.dto.BranchDto>> branchList;
    public final StateFlow<java.util.List<elmemex.coolplanet.data.dto.UserDto>> storeList;
    public final StateFlow<String> dateFlow;
    public final StateFlow<elmemex.coolplanet.data.dto.CompanyTheme> themeFlow;
    public final MutableStateFlow<String> dateText;
    public final MutableStateFlow<Boolean> isLoading;
    public final MutableStateFlow storeTaskCounts;

    @javax.inject.Inject
    public StoreListViewModel(BranchRemoteSource branchRemoteSource, UserPreferences branchRepository, ShowState showState) {
        super();
        // The cast requires the injected UserPreferences to be a UserPreferencesRepository. Any
        // other implementation throws ClassCastException during construction.
        final UserPreferencesRepository userPreferencesRepository = (UserPreferencesRepository) branchRepository;
        // WhileSubscribed(5000, Long.MAX_VALUE) keeps the upstream collected for 5 seconds after
        // the last collector leaves and never expires the cached value; until the first emission,
        // collectors see an empty list.
        this.storeList = FlowKt.stateIn(userPreferencesRepository.usersFlow, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), CollectionsKt.emptyList());

        this.branchList = FlowKt.stateIn(userPreferencesRepository.branchesFlow, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), CollectionsKt.emptyList());

        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.storeTaskCounts = StateFlowKt.MutableStateFlow(null);
        // Null until the constructor's last step writes the default date.
        this.dateText = StateFlowKt.MutableStateFlow(null);
        this.dateFlow = FlowKt.asStateFlow(dateText);

        // The backing MutableStateFlow isn't kept, so the theme stays at the value read during
        // construction.
        this.themeFlow = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany()));

        // This runs after every field is assigned. The selectedStore initializer below has already
        // run, since Java runs field initializers before the constructor body.
        this.dateText.setValue(obtainDefaultDate());
    }


    private final String obtainDefaultDate() {
        Date today = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale; the date itself is taken in
        // the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayStr = formatter.format(today);
        String defaultDate = DateUtils.todayOrDefault(todayStr);
        return defaultDate;
    }

    /** No store is picked on this screen; the branch rows navigate straight to the audit form. */
    public final StateFlow selectedStore = StateFlowKt.MutableStateFlow(null);

    /** The month picker's date (yyyy-MM-dd). */
    public final void setSelectedDate(String date) {
        // StateFlow drops a value equal to the current one, so setting the same date again
        // notifies no collector of dateFlow.
        this.dateText.setValue(date);
    }
}
