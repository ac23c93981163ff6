package about;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import flows.FlowCollector;
import flows.MutableStateFlow;
import flows.StateFlowFactory;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

/**
 * Holds the company theme as a flow.
 */
@HiltViewModel
public final class ThemeViewModel extends ViewModel {

    public final StateFlow<CompanyTheme> themeState;

    @Inject
    public ThemeViewModel() {
        // getThemeForCompany is called once, at construction, and the flow starts from that value.
        MutableStateFlow<CompanyTheme> _themeState = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        themeState = FlowKt.asStateFlow(_themeState);
    }
}
