/*
 * Hilt-built view model exposing authentication status as a read-only StateFlow over the mutable
 * authState, which starts at null. The constructor launches a coroutine in viewModelScope, so it
 * runs while the model is alive and is cancelled when the model is cleared.
 */
package app.state;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;

import preferences.UserPreferences;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
@StabilityInferred(parameters = 0)
public final class StateViewModel extends ViewModel {
    public final UserPreferences userPreferencesRepository;
    public final MutableStateFlow<AuthStatus> authState;
    public final StateFlow<AuthStatus> uiState;

    @javax.inject.Inject
    public StateViewModel(final UserPreferences repository) {
        this.userPreferencesRepository = repository;
        MutableStateFlow<AuthStatus> mutableState = StateFlowKt.MutableStateFlow(null);
        this.authState = mutableState;
        // asStateFlow gives collectors a read-only view; writes go through authState only.
        this.uiState = FlowKt.asStateFlow(mutableState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new p0_2(this, 3));
    }

}
