package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import flow.FlowCollector;
import flow.MutableStateFlow;
import flow.StateFlowFactory;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class EnvironmentViewModel extends ViewModel {
    public final FlowCollector themeState;
    public final MutableStateFlow environmentName;

    public EnvironmentViewModel(AppEnvironment appEnvironment) {
        appEnvironment.getClass();
        // The theme is read once, at construction.
        MutableStateFlow c = StateFlowFactory.create(CompanyThemeKt.getThemeForCompany());
        this.themeState = new FlowCollector(c);
        String name = null;
        this.environmentName = StateFlowFactory.create(null);
        // Ordinal 0 shows DEV and 1 shows UAT. Ordinal 2 leaves the name null. Any other ordinal
        // throws, so a new AppEnvironment constant needs a branch here.
        int ordinal = appEnvironment.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    com.google.protobuf.b_2.a();
                    throw null;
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
