/*
 * View model for the menu screen that exposes the menu list, loading flag, error message and a
 * company theme as read-only StateFlows. Construction sets loading, clears any error and launches
 * LoadMenuItemsTask in viewModelScope. That task writes the list or the error and then resets
 * loading.
 */
package app.tordara;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class MenuViewModel extends ViewModel {
    public final MutableStateFlow errorMessage;
    public final StateFlow errorFlow;
    public final StateFlow loadingFlow;
    public final MutableStateFlow menuItems;
    public final StateFlow menuItemsFlow;
    public final MutableStateFlow isLoading;
    public final StateFlow theme;

    @Inject
    public MenuViewModel() {
        // The backing MutableStateFlow isn't kept, so the theme stays at the value read during
        // construction.
        this.theme = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany()));
        this.menuItems = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.menuItemsFlow = FlowKt.asStateFlow(menuItems);
        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.loadingFlow = FlowKt.asStateFlow(isLoading);
        // Null means no error.
        this.errorMessage = StateFlowKt.MutableStateFlow(null);
        this.errorFlow = FlowKt.asStateFlow(errorMessage);
        isLoading.setValue(Boolean.TRUE);
        errorMessage.setValue(null);
        // The launch comes last because the task reads menuItems, errorMessage and isLoading, so
        // those must be assigned first. The coroutine is cancelled with viewModelScope when the
        // view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new LoadMenuItemsTask(this, null));
    }
}
