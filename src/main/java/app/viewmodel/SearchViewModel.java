package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import flow.FlowCollector;
import flow.MutableStateFlow;
import flow.StateFlowFactory;

import javax.inject.Inject;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class SearchViewModel extends ViewModel {
    @Inject
    public SearchViewModel() {
    }

    public String query;
    /**
     * Must stay declared above queryFlow, since initializers run in order and queryFlow wraps it.
     * The plain query field is not observed.
     */
    public final MutableStateFlow queryState = StateFlowFactory.create(null);
    public final FlowCollector queryFlow = new FlowCollector(queryState);
}
