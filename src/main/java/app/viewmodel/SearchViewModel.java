/*
 * Holds a search query for Compose screens. queryState starts at null, and queryFlow is its
 * read-only view. Nothing in this class links the plain query field to either flow.
 */
package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import javax.inject.Inject;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class SearchViewModel extends ViewModel {
    @Inject
    public SearchViewModel() {
    }

    public String query;
    public final MutableStateFlow queryState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow queryFlow = FlowKt.asStateFlow(queryState);
}
