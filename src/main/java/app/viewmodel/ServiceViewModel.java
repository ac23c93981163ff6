/*
 * A Hilt view model that gives screens access to the injected ApiService. It checks its three
 * constructor arguments for null and keeps only the service.
 */
package app.viewmodel;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

import preferences.UserPreferences;

import elmemex.coolplanet.data.network.ApiService;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class ServiceViewModel extends ViewModel {
    public final ApiService apiService;

    @Inject
    public ServiceViewModel(@ApplicationContext Context context, ApiService apiService, UserPreferences branchRepository) {
        // Context and UserPreferences are only null-checked and never kept. Only apiService is
        // stored.
        context.getClass();
        apiService.getClass();
        branchRepository.getClass();
        // A null argument makes its getClass call throw NullPointerException, so construction
        // fails before the service is stored.
        this.apiService = apiService;
    }
}
