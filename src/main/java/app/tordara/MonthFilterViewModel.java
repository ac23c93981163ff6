/*
 * Hilt-injected view model that holds StateFlows for a company theme, a list of
 * DisplayableAuditDate filters, loading, error and a month string. The constructor builds every
 * flow, then seeds the month with the first day of the current month. DatePickerListener with kind
 * 1 later overwrites monthFlow with the first day of the picked month.
 */
package app.tordara;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.checklist2.DateUtils;
import app.checklist2.ShowState;
import app.data.repository.TaskRepository;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

@HiltViewModel
@StabilityInferred(
    parameters = 0
)
public final class MonthFilterViewModel extends ViewModel {

    public final TaskRepository repository;

    public final ShowState settings;

    /**
     * Wraps a MutableStateFlow that no field keeps, so this class has no way to change the theme
     * after construction.
     */
    public final StateFlow<elmemex.coolplanet.data.dto.CompanyTheme> themeReadOnly;

    /**
     * Starts as an empty list. selectedFilterReadOnly is a read-only view of this same flow.
     */
    public final MutableStateFlow<java.util.List<elmemex.coolplanet.data.dto.DisplayableAuditDate>> selectedFilterFlow;

    public final StateFlow<java.util.List<elmemex.coolplanet.data.dto.DisplayableAuditDate>> selectedFilterReadOnly;

    public final MutableStateFlow<Boolean> loadingFlow;

    /**
     * Is the same MutableStateFlow instance as loadingFlow, so a write through either field is
     * seen through both.
     */
    public final MutableStateFlow<Boolean> loadingFlowReadOnly;

    public final MutableStateFlow<String> errorFlow;

    /**
     * Is the same instance as errorFlow. Both start as null.
     */
    public final MutableStateFlow<String> errorFlowReadOnly;

    /**
     * Holds null only during construction. The last constructor step replaces it with a date
     * string, so observers see a string once the view model exists.
     */
    public final MutableStateFlow<String> monthFlow;

    public final StateFlow<String> monthFlowReadOnly;

    @javax.inject.Inject
    public MonthFilterViewModel(TaskRepository repository, ShowState settings) {
        MutableStateFlow mutableStateFlow;
        StateFlow flowCollector;
        this.repository = repository;
        this.settings = settings;
        mutableStateFlow = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        this.themeReadOnly = FlowKt.asStateFlow(mutableStateFlow);
        mutableStateFlow = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.selectedFilterFlow = mutableStateFlow;
        this.selectedFilterReadOnly = FlowKt.asStateFlow(mutableStateFlow);
        mutableStateFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.loadingFlow = mutableStateFlow;
        this.loadingFlowReadOnly = mutableStateFlow;
        mutableStateFlow = StateFlowKt.MutableStateFlow(null);
        this.errorFlow = mutableStateFlow;
        this.errorFlowReadOnly = mutableStateFlow;
        mutableStateFlow = StateFlowKt.MutableStateFlow(null);
        this.monthFlow = mutableStateFlow;
        flowCollector = FlowKt.asStateFlow(mutableStateFlow);
        this.monthFlowReadOnly = flowCollector;
        // Start on the first day of the current month
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH, so only the day moves to 1. The year, month and time
        // of day stay at the current moment.
        calendar.set(5, 1);
        int dateStyle = DateUtils.defaultValue;
        // Formatted as yyyy-MM-dd with ASCII digits, then passed through
        // DateUtils.todayOrDefault before it is published.
        this.monthFlow.setValue(DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime())));
    }
}
