/*
 * Builds one view model per get() call, choosing the class by the integer id fixed at
 * construction. ViewModelComponentImpl creates one instance per id and exposes them by class name,
 * so a view model is built only when its provider is asked for. Each case pulls its arguments from
 * the singleton component's providers and taskDao(), from the application context module, or back
 * from the view-model component through createDependencies() and savedStateHandle. No instance is
 * kept here, so every call constructs a new object.
 */
package app.di;

import about.ThemeViewModel;

import app.checklist.ImageUploadDao;
import app.checklist.LogEntryStatusDao;
import app.checklist.SubmissionStatusDao;
import app.checklist.TaskDefinitionDao;
import app.checklist.ui.ChecklistItemDetailViewModel;
import app.checklist2.ShowState;
import app.checklist2.SyncUtils;
import app.checklist3.ChecklistViewModel;
import environment.AppEnvironment;
import app.data.repository.AppVersionRepository;
import app.data.repository.AuthRepository;
import app.data.repository.BranchRemoteSource;
import app.data.repository.BranchRepository;
import app.data.repository.ImageUploadRepository;
import app.data.repository.TaskRepository;
import preferences.UserPreferences;
import app.data.repository.UserPreferencesRepository;
import app.data.repository.UserRemoteSource;
import app.login.LoginViewModel;
import app.main.MainAppUpdateViewModel;
import app.menu.MenuViewModel;
import app.state.StateViewModel;
import app.tordara.MonthFilterViewModel;
import app.tordara.StoreListViewModel;
import ui.home.HomeViewModel;
import app.ui.screens.ProfileViewModel;
import app.ui.tordara.TordaRaReviewViewModel;
import app.userselect.UserSelectViewModel;
import app.viewmodel.AppErrorViewModel;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.EnvironmentViewModel;
/* out until their view models come into the build
import app.viewmodel.GarnoNorViewModel;
*/
import app.viewmodel.SearchViewModel;
import app.viewmodel.SelectionViewModel;
import app.viewmodel.ServiceViewModel;

import com.google.gson.Gson;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

import elmemex.coolplanet.data.local.AppDatabase;
import elmemex.coolplanet.data.network.ApiService;

import startstore.audit.StartTordaRaViewModel;

/** Creates the view model registered under {@link #id}. */
public final class SwitchingProvider2 implements Provider<Object> {
    /**
     * Source of the shared dependencies that the cases read.
     */
    public final SingletonCImpl singletonImpl;
    /**
     * The component that owns this provider; cases 1, 16 and 27 read from it.
     */
    public final ViewModelComponentImpl viewModelImpl;
    /**
     * Must equal one of the case labels in get(); ViewModelComponentImpl assigns 0 to 27 in field
     * order.
     */
    public final int id;

    public SwitchingProvider2(SingletonCImpl singletonImpl, ViewModelComponentImpl viewModelImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.viewModelImpl = viewModelImpl;
        this.id = id;
    }

    @Override
    public Object get() {
        // Case labels need not be in order, as 27 sits before 25; only the id value picks the
        // branch, and an id without a case throws AssertionError.
        switch (id) {
            case 0:
                // Cases 0, 14 and 19 take no dependencies.
                return new ThemeViewModel();

            case 1:
                // createDependencies() builds a new SubmissionUseCase on each call, so this view
                // model gets its own instance, as does the one in case 16.
                return new StartTordaRaViewModel(viewModelImpl.createDependencies(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get(), (Gson) singletonImpl.gsonProvider.get());

            case 2:
                return new EnvironmentViewModel((AppEnvironment) singletonImpl.appEnvironmentProvider.get());

            case 3:
                // The one userPreferencesRepositoryProvider is cast to UserPreferences here and to
                // UserPreferencesRepository in cases 1, 10, 15, 24 and 27, so both casts succeed
                // only if its object implements both types; otherwise this line fails with
                // ClassCastException.
                return new DashboardViewModel((UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 4:
                // Written fully qualified because the imported app.viewmodel.DashboardViewModel
                // owns the simple name; case 19 does the same for MenuViewModel, and cases 13 and
                // 27 both stay qualified since they share the name UserFormViewModel.
                return new app.branch.status.DashboardViewModel((BranchRemoteSource) singletonImpl.branchRemoteSourceProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 5:
                return new ChecklistViewModel((BranchRepository) singletonImpl.branchRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 6:
                // Receives both taskDao() and the SubmissionStatusDao. These are two separate
                // arguments, so their order must match the constructor.
                return new ChecklistItemDetailViewModel(singletonImpl.taskDao(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (ImageUploadRepository) singletonImpl.imageUploadRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), (Gson) singletonImpl.gsonProvider.get());

            case 7:
                // Cases that need a Context take it from provideContext on the application context
                // module rather than from a provider field.
                return new HomeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (SyncUtils) singletonImpl.syncUtilsProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (ImageUploadRepository) singletonImpl.imageUploadRepositoryProvider.get());

            case 8:
                return new LoginViewModel((AuthRepository) singletonImpl.authRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (BranchRemoteSource) singletonImpl.branchRemoteSourceProvider.get(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get(), (ImageUploadDao) singletonImpl.imageUploadDaoProvider.get(), (AppDatabase) singletonImpl.appDatabaseProvider.get());

            case 9:
                // Uses provideApplication, the Application object, where other cases call
                // provideContext.
                return new MainAppUpdateViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonImpl.applicationContextModule), (AppVersionRepository) singletonImpl.appVersionRepositoryProvider.get(), (AppEnvironment) singletonImpl.appEnvironmentProvider.get());

            // zb.f_2 (keyed between main.MainAppUpdateViewModel and menu.MenuViewModel) is the main menu's view model, mainmenu.CompanyMenuRepository; it loads the layers through ApiService.
            case 10:
                return new mainmenu.CompanyMenuRepository((ApiService) singletonImpl.apiServiceProvider.get(), (UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get());

            case 11:
                // taskDao() is a method on the singleton component, not a provider field, so it is
                // called directly with no cast.
                return new MenuViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.taskDao());

            case 12:
                return new StateViewModel((UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get());

            case 13:
                return new app.register.UserFormViewModel((AuthRepository) singletonImpl.authRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (ApiService) singletonImpl.apiServiceProvider.get());

            case 14:
                return new SearchViewModel();

            case 15:
                return new ProfileViewModel((UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get());

            case 16:
                return new app.tasks.StartActionPlanViewModel(viewModelImpl.createDependencies(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (Gson) singletonImpl.gsonProvider.get());

            /* out until audit: app.actionplan.StartActionPlanViewModel comes into the build
            case 17:
                return new app.actionplan.StartActionPlanViewModel(viewModelImpl.createDependencies(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (Gson) singletonImpl.gsonProvider.get());
            */

            case 18:
                return new StoreListViewModel((BranchRemoteSource) singletonImpl.branchRemoteSourceProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 19:
                // Not the MenuViewModel of case 11: this is the app.tordara class, built with no
                // arguments.
                return new app.tordara.MenuViewModel();

            case 20:
                return new MonthFilterViewModel((TaskRepository) singletonImpl.taskRepositoryProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 21:
                return new TordaRaReviewViewModel((TaskRepository) singletonImpl.taskRepositoryProvider.get(), (ShowState) singletonImpl.showStateProvider.get());

            case 22:
                return new SelectionViewModel((ImageUploadDao) singletonImpl.imageUploadDaoProvider.get(), (SubmissionStatusDao) singletonImpl.submissionStatusDaoProvider.get());

            case 23:
                return new ServiceViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), (ApiService) singletonImpl.apiServiceProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get());

            case 24:
                return new app.userlist.UserListViewModel((UserRemoteSource) singletonImpl.userRemoteSourceProvider.get(), (UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get(), (BranchRemoteSource) singletonImpl.branchRemoteSourceProvider.get());

            case 27:
                // The only case here that uses the SavedStateHandle given to
                // ViewModelComponentImpl.
                return new app.checklist.user.UserFormViewModel((UserRemoteSource) singletonImpl.userRemoteSourceProvider.get(), (UserPreferencesRepository) singletonImpl.userPreferencesRepositoryProvider.get(), viewModelImpl.savedStateHandle);

            case 25:
                // Seven arguments, matched to the constructor by position, with taskDao() first
                // and the Context last.
                return new UserSelectViewModel(singletonImpl.taskDao(), (TaskRepository) singletonImpl.taskRepositoryProvider.get(), (UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (TaskDefinitionDao) singletonImpl.taskDefinitionDaoProvider.get(), (LogEntryStatusDao) singletonImpl.logEntryStatusDaoProvider.get(), (Gson) singletonImpl.gsonProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule));

            /* out until userselect: GarnoNorViewModel comes into the build
            case 26:
                return new GarnoNorViewModel((UserPreferences) singletonImpl.userPreferencesRepositoryProvider.get(), (TaskRepository) singletonImpl.taskRepositoryProvider.get());
            */

            default:
                // AssertionError(Object) uses the id as its message, so an id of 30 reports "30".
                throw new AssertionError(id);
        }
    }
}
