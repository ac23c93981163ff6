/*
 * Holds two list states, each exposed as a read-only StateFlow, along with the two injected DAOs.
 * Both lists start out empty. The constructor starts one coroutine, built by p0_2 from this view
 * model, in the view model scope. That coroutine runs only as long as the scope, which is
 * cancelled when the view model is cleared.
 */
package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;

import app.checklist.ImageUploadDao;
import app.checklist.SubmissionStatusDao;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class SelectionViewModel extends ViewModel {
    public final ImageUploadDao service;
    public final MutableStateFlow firstState;
    public final StateFlow firstFlow;
    public final MutableStateFlow secondState;
    public final StateFlow secondFlow;
    public final SubmissionStatusDao config;

    @Inject
    public SelectionViewModel(ImageUploadDao imageUploadDao, SubmissionStatusDao submissionStatusDao) {
        imageUploadDao.getClass();
        submissionStatusDao.getClass();
        this.service = imageUploadDao;
        this.config = submissionStatusDao;
        // Both states start from the same empty list instance. Collectors therefore see an empty
        // list, never null, before anything is published.
        List emptyList = CollectionsKt.emptyList();
        MutableStateFlow c = StateFlowKt.MutableStateFlow(emptyList);
        this.firstState = c;
        this.firstFlow = FlowKt.asStateFlow(c);
        MutableStateFlow c4 = StateFlowKt.MutableStateFlow(emptyList);
        this.secondState = c4;
        this.secondFlow = FlowKt.asStateFlow(c4);
        // The job is launched last, after both states and both flows are assigned, so its code
        // finds them all set.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new p0_2(this, 22));
    }
}
