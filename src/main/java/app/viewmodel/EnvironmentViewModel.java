/*
 * Exposes two states for the UI. The first is the company theme, read once at construction and
 * held in a read-only StateFlow. The second is a display name for the build environment, chosen
 * from the ordinal of the injected AppEnvironment.
 */
package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import elmemex.coolplanet.data.dto.CompanyTheme;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class EnvironmentViewModel extends ViewModel {
    public final StateFlow<CompanyTheme> themeState;
    public final MutableStateFlow<String> environmentName;

    @Inject
    public EnvironmentViewModel(AppEnvironment appEnvironment) {
        appEnvironment.getClass();
        MutableStateFlow<CompanyTheme> c = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        // The mutable source of this flow is a local variable, so the theme never changes after
        // construction.
        this.themeState = FlowKt.asStateFlow(c);
        String name = null;
        this.environmentName = StateFlowKt.MutableStateFlow(null);
        // Ordinal 0 gives "DEV" and ordinal 1 gives "UAT". Ordinal 2 leaves the name null. Any
        // other ordinal makes the constructor throw NoWhenBranchMatchedException.
        int ordinal = appEnvironment.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                name = "UAT";
            }
        } else {
            name = "DEV";
        }
        this.environmentName.setValue(name);
    }
}
