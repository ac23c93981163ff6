/*
 * Per-view-model dependency component holding the singleton component, the SavedStateHandle, and
 * one SwitchingProvider2 for each id from 0 to 27. getHiltViewModelMap hands out those providers
 * keyed by class name, and a provider calls back into this object for createDependencies() or
 * savedStateHandle when it builds its view model. Nothing is built until a provider's get() runs.
 * getHiltViewModelAssistedMap is empty, so no view model here is registered for assisted creation.
 */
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

public final class ViewModelComponentImpl extends ViewModelComponentBase {
    /**
     * Supplies every shared dependency, both to createDependencies() and to the providers.
     */
    public final SingletonCImpl singletonImpl;
    /**
     * Read by SwitchingProvider2 case 27, which passes it to app.checklist.user.UserFormViewModel.
     */
    public final SavedStateHandle savedStateHandle;
    /**
     * Each provider field pairs with one id in the constructor and a class-name key in
     * getHiltViewModelMap: sbViewModelProvider has id 0, the ThemeViewModel case, and is keyed
     * "about.ThemeViewModel".
     */
    public final SwitchingProvider2 sbViewModelProvider;
    public final SwitchingProvider2 gcViewModelProvider;
    public final SwitchingProvider2 vcFViewModelProvider;
    public final SwitchingProvider2 vcJViewModelProvider;
    public final SwitchingProvider2 ubViewModelProvider;
    public final SwitchingProvider2 vbViewModelProvider;
    public final SwitchingProvider2 jcViewModelProvider;
    public final SwitchingProvider2 xbViewModelProvider;
    public final SwitchingProvider2 tbViewModelProvider;
    public final SwitchingProvider2 rcViewModelProvider;
    public final SwitchingProvider2 zbViewModelProvider;
    public final SwitchingProvider2 acViewModelProvider;
    public final SwitchingProvider2 bcViewModelProvider;
    public final SwitchingProvider2 ccViewModelProvider;
    public final SwitchingProvider2 vcLViewModelProvider;
    public final SwitchingProvider2 dcViewModelProvider;
    public final SwitchingProvider2 fcViewModelProvider;
    public final SwitchingProvider2 icViewModelProvider;
    public final SwitchingProvider2 ecJViewModelProvider;
    public final SwitchingProvider2 ecYViewModelProvider;
    public final SwitchingProvider2 ecA0ViewModelProvider;
    public final SwitchingProvider2 hcViewModelProvider;
    public final SwitchingProvider2 vcMViewModelProvider;
    public final SwitchingProvider2 vcNViewModelProvider;
    public final SwitchingProvider2 ocViewModelProvider;
    public final SwitchingProvider2 ptViewModelProvider;
    public final SwitchingProvider2 vcRViewModelProvider;
    public final SwitchingProvider2 mcViewModelProvider;

    public ViewModelComponentImpl(SingletonCImpl singletonImpl,
            ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
        this.singletonImpl = singletonImpl;
        this.savedStateHandle = savedStateHandleParam;
        // Passing this before the constructor finishes works because the SwitchingProvider2
        // constructor only stores it, and get(), which reads it, runs later. The ids rise with
        // field order and must match the case labels in SwitchingProvider2.get().
        this.sbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 0);
        this.gcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 1);
        this.vcFViewModelProvider = new SwitchingProvider2(singletonImpl, this, 2);
        this.vcJViewModelProvider = new SwitchingProvider2(singletonImpl, this, 3);
        this.ubViewModelProvider = new SwitchingProvider2(singletonImpl, this, 4);
        this.vbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 5);
        this.jcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 6);
        this.xbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 7);
        this.tbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 8);
        this.rcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 9);
        this.zbViewModelProvider = new SwitchingProvider2(singletonImpl, this, 10);
        this.acViewModelProvider = new SwitchingProvider2(singletonImpl, this, 11);
        this.bcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 12);
        this.ccViewModelProvider = new SwitchingProvider2(singletonImpl, this, 13);
        this.vcLViewModelProvider = new SwitchingProvider2(singletonImpl, this, 14);
        this.dcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 15);
        this.fcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 16);
        this.icViewModelProvider = new SwitchingProvider2(singletonImpl, this, 17);
        this.ecJViewModelProvider = new SwitchingProvider2(singletonImpl, this, 18);
        this.ecYViewModelProvider = new SwitchingProvider2(singletonImpl, this, 19);
        this.ecA0ViewModelProvider = new SwitchingProvider2(singletonImpl, this, 20);
        this.hcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 21);
        this.vcMViewModelProvider = new SwitchingProvider2(singletonImpl, this, 22);
        this.vcNViewModelProvider = new SwitchingProvider2(singletonImpl, this, 23);
        this.ocViewModelProvider = new SwitchingProvider2(singletonImpl, this, 24);
        this.ptViewModelProvider = new SwitchingProvider2(singletonImpl, this, 25);
        this.vcRViewModelProvider = new SwitchingProvider2(singletonImpl, this, 26);
        this.mcViewModelProvider = new SwitchingProvider2(singletonImpl, this, 27);
    }

    public SubmissionUseCase createDependencies() {
        // Each call builds a new SubmissionUseCase and a new TaskMapper, and SwitchingProvider2
        // cases 1 and 16 call it once per view model. The arguments are positional, so their order
        // must follow the SubmissionUseCase constructor.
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
        // 28 is only a capacity hint; the builder accepts any number of entries.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builderWithExpectedSize(28);
        // A key must name the class that its provider's id builds; a key naming another class
        // would hand back an object of a different class than the one looked up.
        builder.put("about.ThemeViewModel", sbViewModelProvider);
        builder.put("startstore.audit.StartTordaRaViewModel", gcViewModelProvider);
        builder.put("app.viewmodel.EnvironmentViewModel", vcFViewModelProvider);
        builder.put("app.viewmodel.DashboardViewModel", vcJViewModelProvider);
        builder.put("app.branch.status.DashboardViewModel", ubViewModelProvider);
        builder.put("app.checklist3.ChecklistViewModel", vbViewModelProvider);
        builder.put("app.checklist.ui.ChecklistItemDetailViewModel", jcViewModelProvider);
        builder.put("ui.home.HomeViewModel", xbViewModelProvider);
        builder.put("app.login.LoginViewModel", tbViewModelProvider);
        builder.put("app.main.MainAppUpdateViewModel", rcViewModelProvider);
        // zb.f_2 (keyed between main.MainAppUpdateViewModel and menu.MenuViewModel) is the main menu's view model, mainmenu.CompanyMenuRepository
        builder.put("mainmenu.CompanyMenuRepository", zbViewModelProvider);
        builder.put("app.menu.MenuViewModel", acViewModelProvider);
        builder.put("app.state.StateViewModel", bcViewModelProvider);
        builder.put("app.register.UserFormViewModel", ccViewModelProvider);
        builder.put("app.viewmodel.SearchViewModel", vcLViewModelProvider);
        builder.put("app.ui.screens.ProfileViewModel", dcViewModelProvider);
        builder.put("app.tasks.StartActionPlanViewModel", fcViewModelProvider);
        /* out until audit: app.actionplan.StartActionPlanViewModel comes into the build
        builder.put("app.actionplan.StartActionPlanViewModel", icViewModelProvider);
        */
        builder.put("app.tordara.StoreListViewModel", ecJViewModelProvider);
        builder.put("app.tordara.MenuViewModel", ecYViewModelProvider);
        builder.put("app.tordara.MonthFilterViewModel", ecA0ViewModelProvider);
        builder.put("app.ui.tordara.TordaRaReviewViewModel", hcViewModelProvider);
        builder.put("app.viewmodel.SelectionViewModel", vcMViewModelProvider);
        builder.put("app.viewmodel.ServiceViewModel", vcNViewModelProvider);
        builder.put("app.userlist.UserListViewModel", ocViewModelProvider);
        // Full class names as keys let the two UserFormViewModel classes, and likewise the two
        // MenuViewModel and DashboardViewModel classes, coexist; a repeated key would make
        // buildOrThrow throw IllegalArgumentException.
        builder.put("app.checklist.user.UserFormViewModel", mcViewModelProvider);
        // Insertion order sets only the iteration order; lookups go by key, so placing this entry
        // after mcViewModelProvider changes no lookup.
        builder.put("app.userselect.UserSelectViewModel", ptViewModelProvider);
        /* out until userselect: GarnoNorViewModel comes into the build
        builder.put("app.viewmodel.GarnoNorViewModel", vcRViewModelProvider);
        */
        // Values are providers, not view models, so building this map does not construct any view
        // model.
        ImmutableMap<String, Object> map = builder.buildOrThrow();
        // LazyClassKeyMap wraps the map keyed by class-name strings so it can be looked up by view
        // model class.
        return LazyClassKeyMap.of(map);
    }
}
