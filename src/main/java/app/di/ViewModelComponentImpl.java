package app.di;

import androidx.lifecycle.SavedStateHandle;

import app.checklist.SubmissionStatusDao;
import app.checklist2.TaskMapper;
import app.data.repository.ImageUploadRepository;
import app.data.repository.TaskRepository;
import app.data.repository.UserPreferencesRepository;

import com.google.gson.Gson;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import app.submission.SubmissionUseCase;

/**
 * Holds one SwitchingProvider2 per view model and publishes them by class name through
 * getHiltViewModelMap().
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase {
    public final SingletonCImpl singletonImpl;
    public final SavedStateHandle savedStateHandle;
    public final SwitchingProvider2 themeViewModelProvider;
    public final SwitchingProvider2 checkViewModelProvider;
    public final SwitchingProvider2 environmentViewModelProvider;
    public final SwitchingProvider2 dashboardViewModelProvider;
    public final SwitchingProvider2 branchStatusDashboardViewModelProvider;
    public final SwitchingProvider2 checklistViewModelProvider;
    public final SwitchingProvider2 checklistItemDetailViewModelProvider;
    public final SwitchingProvider2 homeViewModelProvider;
    public final SwitchingProvider2 loginViewModelProvider;
    public final SwitchingProvider2 mainAppUpdateViewModelProvider;
    public final SwitchingProvider2 zbViewModelProvider;
    public final SwitchingProvider2 menuViewModelProvider;
    public final SwitchingProvider2 stateViewModelProvider;
    public final SwitchingProvider2 registerUserFormViewModelProvider;
    public final SwitchingProvider2 searchViewModelProvider;
    public final SwitchingProvider2 dcViewModelProvider;
    public final SwitchingProvider2 tasksStartActionPlanViewModelProvider;
    public final SwitchingProvider2 actionPlanStartActionPlanViewModelProvider;
    public final SwitchingProvider2 storeListViewModelProvider;
    public final SwitchingProvider2 tordaraMenuViewModelProvider;
    public final SwitchingProvider2 monthFilterViewModelProvider;
    public final SwitchingProvider2 tordaRaReviewViewModelProvider;
    public final SwitchingProvider2 selectionViewModelProvider;
    public final SwitchingProvider2 serviceViewModelProvider;
    public final SwitchingProvider2 ocViewModelProvider;
    public final SwitchingProvider2 userSelectViewModelProvider;
    public final SwitchingProvider2 garnoNorViewModelProvider;
    public final SwitchingProvider2 userFormViewModelProvider;

    /**
     * activityRetainedCImpl is accepted but not stored. savedStateHandle is kept for the provider
     * with id 27.
     */
    public ViewModelComponentImpl(SingletonCImpl singletonImpl,
            ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
        this.singletonImpl = singletonImpl;
        this.savedStateHandle = savedStateHandleParam;
        // Creating a provider builds nothing; a view model is constructed only when that
        // provider's get() runs. Each id here must match both the matching case in
        // SwitchingProvider2.get() and the key this field is registered under below.
        this.themeViewModelProvider = new SwitchingProvider2(singletonImpl, this, 0);
        this.checkViewModelProvider = new SwitchingProvider2(singletonImpl, this, 1);
        this.environmentViewModelProvider = new SwitchingProvider2(singletonImpl, this, 2);
        this.dashboardViewModelProvider = new SwitchingProvider2(singletonImpl, this, 3);
        this.branchStatusDashboardViewModelProvider = new SwitchingProvider2(singletonImpl, this, 4);
        this.checklistViewModelProvider = new SwitchingProvider2(singletonImpl, this, 5);
        this.checklistItemDetailViewModelProvider = new SwitchingProvider2(singletonImpl, this, 6);
        this.homeViewModelProvider = new SwitchingProvider2(singletonImpl, this, 7);
        this.loginViewModelProvider = new SwitchingProvider2(singletonImpl, this, 8);
        this.mainAppUpdateViewModelProvider = new SwitchingProvider2(singletonImpl, this, 9);
        this.zbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 10);
        this.menuViewModelProvider = new SwitchingProvider2(singletonImpl, this, 11);
        this.stateViewModelProvider = new SwitchingProvider2(singletonImpl, this, 12);
        this.registerUserFormViewModelProvider = new SwitchingProvider2(singletonImpl, this, 13);
        this.searchViewModelProvider = new SwitchingProvider2(singletonImpl, this, 14);
        this.dcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 15);
        this.tasksStartActionPlanViewModelProvider = new SwitchingProvider2(singletonImpl, this, 16);
        this.actionPlanStartActionPlanViewModelProvider = new SwitchingProvider2(singletonImpl, this, 17);
        this.storeListViewModelProvider = new SwitchingProvider2(singletonImpl, this, 18);
        this.tordaraMenuViewModelProvider = new SwitchingProvider2(singletonImpl, this, 19);
        this.monthFilterViewModelProvider = new SwitchingProvider2(singletonImpl, this, 20);
        this.tordaRaReviewViewModelProvider = new SwitchingProvider2(singletonImpl, this, 21);
        this.selectionViewModelProvider = new SwitchingProvider2(singletonImpl, this, 22);
        this.serviceViewModelProvider = new SwitchingProvider2(singletonImpl, this, 23);
        this.ocViewModelProvider = new SwitchingProvider2(singletonImpl, this, 24);
        this.userSelectViewModelProvider = new SwitchingProvider2(singletonImpl, this, 25);
        this.garnoNorViewModelProvider = new SwitchingProvider2(singletonImpl, this, 26);
        this.userFormViewModelProvider = new SwitchingProvider2(singletonImpl, this, 27);
    }

    /**
     * Returns a new SubmissionUseCase on every call, also with a new TaskMapper. The other fields
     * come from the singleton providers at call time.
     */
    public SubmissionUseCase createDependencies() {
        SubmissionUseCase dependencies = new SubmissionUseCase(
                ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule),
                (ImageUploadRepository) singletonImpl.imageUploadRepositoryProvider.get(),
                (TaskRepository) singletonImpl.taskRepositoryProvider.get(),
                new TaskMapper((Gson) singletonImpl.gsonProvider.get(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get()),
                singletonImpl.taskDao(),
                (UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get(),
                (Gson) singletonImpl.gsonProvider.get());
        return dependencies;
    }

    @Override
    public Map getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }

    // Keys are the view models' class names.
    @Override
    public Map getHiltViewModelMap() {
        // 28 is the number of entries put below. Adding or removing a view model means changing
        // this count, the builder size and the constructor together.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builderWithExpectedSize(28);
        builder.put("about.ThemeViewModel", themeViewModelProvider);
        builder.put("startstore.audit.CheckViewModel", checkViewModelProvider);
        builder.put("app.viewmodel.EnvironmentViewModel", environmentViewModelProvider);
        builder.put("app.viewmodel.DashboardViewModel", dashboardViewModelProvider);
        builder.put("app.branch.status.DashboardViewModel", branchStatusDashboardViewModelProvider);
        builder.put("app.checklist3.ChecklistViewModel", checklistViewModelProvider);
        builder.put("app.checklist.ui.ChecklistItemDetailViewModel", checklistItemDetailViewModelProvider);
        builder.put("ui.home.HomeViewModel", homeViewModelProvider);
        builder.put("app.login.LoginViewModel", loginViewModelProvider);
        builder.put("app.main.MainAppUpdateViewModel", mainAppUpdateViewModelProvider);
        builder.put("zb.f_2", zbViewModelProvider);
        builder.put("app.menu.MenuViewModel", menuViewModelProvider);
        builder.put("app.state.StateViewModel", stateViewModelProvider);
        builder.put("app.register.UserFormViewModel", registerUserFormViewModelProvider);
        builder.put("app.viewmodel.SearchViewModel", searchViewModelProvider);
        builder.put("dc.c_2", dcViewModelProvider);
        builder.put("app.tasks.StartActionPlanViewModel", tasksStartActionPlanViewModelProvider);
        builder.put("app.actionplan.StartActionPlanViewModel", actionPlanStartActionPlanViewModelProvider);
        builder.put("app.tordara.StoreListViewModel", storeListViewModelProvider);
        builder.put("app.tordara.MenuViewModel", tordaraMenuViewModelProvider);
        builder.put("app.tordara.MonthFilterViewModel", monthFilterViewModelProvider);
        builder.put("app.ui.tordara.TordaRaReviewViewModel", tordaRaReviewViewModelProvider);
        builder.put("app.viewmodel.SelectionViewModel", selectionViewModelProvider);
        builder.put("app.viewmodel.ServiceViewModel", serviceViewModelProvider);
        builder.put("oc.e_2", ocViewModelProvider);
        builder.put("app.userselect.UserSelectViewModel", userSelectViewModelProvider);
        builder.put("app.viewmodel.GarnoNorViewModel", garnoNorViewModelProvider);
        builder.put("app.checklist.user.UserFormViewModel", userFormViewModelProvider);
        // Values are providers, not view models, so building this map does not construct any view
        // model.
        ImmutableMap<String, Object> map = builder.buildOrThrow();
        return LazyClassKeyMap.of(map);
    }
}
