package app.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b1_2;
import androidx.lifecycle.p0_2;

import app.checklist.ImageUploadDao;
import app.checklist.SubmissionStatusDao;

import app.ui.CoroutineLauncher;

import collections.EmptyList;

import dagger.hilt.android.lifecycle.HiltViewModel;

import flow.FlowCollector;
import flow.MutableStateFlow;
import flow.StateFlowFactory;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class SelectionViewModel extends ViewModel {
    public final ImageUploadDao service;
    public final MutableStateFlow firstState;
    public final FlowCollector firstFlow;
    public final MutableStateFlow secondState;
    public final FlowCollector secondFlow;
    public final SubmissionStatusDao config;

    public SelectionViewModel(ImageUploadDao imageUploadDao, SubmissionStatusDao submissionStatusDao) {
        // Both DAOs are null-checked before being stored.
        imageUploadDao.getClass();
        submissionStatusDao.getClass();
        this.service = imageUploadDao;
        this.config = submissionStatusDao;
        // Both lists start as the shared empty list, so collectors never see null.
        EmptyList emptyList = EmptyList.INSTANCE;
        MutableStateFlow c = StateFlowFactory.create(emptyList);
        this.firstState = c;
        this.firstFlow = new FlowCollector(c);
        MutableStateFlow c4 = StateFlowFactory.create(emptyList);
        this.secondState = c4;
        this.secondFlow = new FlowCollector(c4);
        // Launched last, so the job finds both flows assigned even if it starts at once.
        CoroutineLauncher.launch(b1_2.g(this), null, null, new p0_2(this, 22), 3);
    }
}
