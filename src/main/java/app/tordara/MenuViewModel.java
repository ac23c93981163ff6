package app.tordara;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.ui.CoroutineLauncher;
import collections.EmptyItems;
import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.StateFlowFactory;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

/**
 * Holds the menu items and their loading and error states, and starts loading as soon as it is
 * constructed.
 */
@StabilityInferred(parameters = 0)
@HiltViewModel
public final class MenuViewModel extends ViewModel {
    public final MutableValueFlow errorMessage;
    public final ReadOnlyValueFlow errorFlow;
    public final ReadOnlyValueFlow loadingFlow;
    public final MutableValueFlow menuItems;
    public final ReadOnlyValueFlow menuItemsFlow;
    public final MutableValueFlow isLoading;
    public final ReadOnlyValueFlow theme;

    @Inject
    public MenuViewModel() {
        this.theme = new ReadOnlyValueFlow(StateFlowFactory.createMutable(CompanyThemeKt.getThemeForCompany()));
        // Each mutable flow is created before the read-only view that wraps it.
        this.menuItems = StateFlowFactory.createMutable(EmptyItems.INSTANCE);
        this.menuItemsFlow = new ReadOnlyValueFlow(menuItems);
        this.isLoading = StateFlowFactory.createMutable(Boolean.FALSE);
        this.loadingFlow = new ReadOnlyValueFlow(isLoading);
        this.errorMessage = StateFlowFactory.createMutable(null);
        this.errorFlow = new ReadOnlyValueFlow(errorMessage);
        // Loading is set to true before the launch, so the first observer sees it until the task's
        // finally clears it.
        isLoading.updateState(null, Boolean.TRUE);
        errorMessage.setValue(null);
        // Runs once per view model instance, in its scope, and is cancelled when the view model is
        // cleared.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new LoadMenuItemsTask(this, null), 3);
    }
}
