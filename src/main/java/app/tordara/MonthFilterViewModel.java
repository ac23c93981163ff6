package app.tordara;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.h1;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.checklist2.DateUtils;
import app.checklist2.ShowState;
import app.data.repository.TaskRepository;

import pa.a1_2;
import pa.m0_2;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

@HiltViewModel
@StabilityInferred(
    parameters = 0
)
public final class MonthFilterViewModel extends h1 {

    public final TaskRepository repository;

    public final ShowState settings;

    public final m0_2 themeReadOnly;

    public final a1_2 selectedFilterFlow;

    public final m0_2 selectedFilterReadOnly;

    public final a1_2 loadingFlow;

    public final a1_2 loadingFlowReadOnly;

    public final a1_2 errorFlow;

    public final a1_2 errorFlowReadOnly;

    public final a1_2 monthFlow;

    public final m0_2 monthFlowReadOnly;

    public MonthFilterViewModel(TaskRepository repository, ShowState settings) {
        a1_2 mutableStateFlow;
        m0_2 flowCollector;
        this.repository = repository;
        this.settings = settings;
        // The company theme is read once, when the view model is built.
        mutableStateFlow = pa.k.c(CompanyThemeKt.getThemeForCompany());
        this.themeReadOnly = new m0_2(mutableStateFlow);
        mutableStateFlow = pa.k.c(o9.y_2.a);
        this.selectedFilterFlow = mutableStateFlow;
        this.selectedFilterReadOnly = new m0_2(mutableStateFlow);
        mutableStateFlow = pa.k.c(Boolean.FALSE);
        this.loadingFlow = mutableStateFlow;
        this.loadingFlowReadOnly = mutableStateFlow;
        // Error and month both start as null; the month is filled in at the end of the
        // constructor.
        mutableStateFlow = pa.k.c(null);
        this.errorFlow = mutableStateFlow;
        this.errorFlowReadOnly = mutableStateFlow;
        mutableStateFlow = pa.k.c(null);
        this.monthFlow = mutableStateFlow;
        flowCollector = new m0_2(mutableStateFlow);
        this.monthFlowReadOnly = flowCollector;
        // Start on the first day of the current month
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH.
        calendar.set(5, 1);
        int dateStyle = DateUtils.DEFAULT_STYLE;
        // Formatted as yyyy-MM-dd in the default locale, then passed through
        // DateUtils.todayOrDefault before it is published.
        this.monthFlow.k(null, DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime())));
    }
}
