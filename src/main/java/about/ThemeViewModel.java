/*
 * Gives screens a read-only StateFlow of the company theme, filled once in the constructor with
 * the value from CompanyThemeKt.getThemeForCompany().
 */
package about;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import elmemex.coolplanet.data.dto.CompanyTheme;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

/**
 * Holds the company theme as a flow.
 */
@HiltViewModel
public final class ThemeViewModel extends ViewModel {

    public final StateFlow<CompanyTheme> themeState;

    @Inject
    public ThemeViewModel() {
        // The mutable flow exists only in this local, so once construction ends no code here can
        // emit a new theme.
        MutableStateFlow<CompanyTheme> _themeState = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        themeState = FlowKt.asStateFlow(_themeState);
    }
}
