package app.di;

import app.menu.u_2;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import inject.Provider2;

import app.checklist.ui.c0_2;

/** Creates the view model registered under {@link #id}. */
public final class SwitchingProvider2 implements Provider2<Object> {
    /**
     * Shared component that supplies the singleton dependencies to every view model built here.
     */
    public final SingletonCImpl singletonImpl;
    /**
     * Owning view model component; used for createDependencies() and, in case 27, its
     * SavedStateHandle.
     */
    public final ViewModelComponentImpl viewModelImpl;
    /**
     * Selects the branch of get(). Valid ids are 0 to 27, as assigned in the
     * ViewModelComponentImpl constructor.
     */
    public final int id;

    public SwitchingProvider2(SingletonCImpl singletonImpl, ViewModelComponentImpl viewModelImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.viewModelImpl = viewModelImpl;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return new sb.c_2();

            case 1:
                // createDependencies() builds a new SubmissionUseCase on every call, so the view
                // models of cases 1, 16 and 17 never share one.
                return new gc.g_2(viewModelImpl.createDependencies(), singletonImpl.userDao.get(), singletonImpl.repository.get(), singletonImpl.dataStore.get(), singletonImpl.gson.get());

            case 2:
                return new vc.f_2(singletonImpl.dispatcher.get());

            case 3:
                return new vc.j_2(singletonImpl.dataStore.get(), singletonImpl.workerFactory.get());

            case 4:
                return new ub.k(singletonImpl.calendarRepository.get(), singletonImpl.workerFactory.get());

            case 5:
                return new vb.l_2(singletonImpl.authRepository.get(), singletonImpl.dataStore.get(), singletonImpl.workerFactory.get());

            case 6:
                // Receives both provideUserDao() and userDao.get(). These are two separate
                // arguments, so their order must match the constructor.
                return new c0_2(singletonImpl.provideUserDao(), singletonImpl.userDao.get(), singletonImpl.repository.get(), singletonImpl.remoteRepository.get(), singletonImpl.dataStore.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.gson.get());

            case 7:
                return new xb.s_2(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.dataStore.get(), singletonImpl.mainUseCase.get(), singletonImpl.repository.get(), singletonImpl.remoteRepository.get());

            case 8:
                return new tb.m_2(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonImpl.applicationContextModule), singletonImpl.authManager.get(), singletonImpl.dataStore.get(), singletonImpl.helperProvider.get(), singletonImpl.appDatabase.get(), singletonImpl.userDao.get(), singletonImpl.projectDao.get(), singletonImpl.mainUseCase.get(), singletonImpl.calendarRepository.get());

            case 9:
                return new rc.k(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonImpl.applicationContextModule), singletonImpl.userRepository.get(), singletonImpl.dispatcher.get());

            case 10:
                return new zb.f_2(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.provideUserDao(), singletonImpl.authRepository.get(), singletonImpl.dataStore.get());

            case 11:
                return new u_2(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.provideUserDao());

            case 12:
                return new bc.g_2(singletonImpl.dataStore.get());

            case 13:
                return new cc.s_2(singletonImpl.authManager.get(), singletonImpl.dataStore.get());

            case 14:
                return new vc.l_2();

            case 15:
                return new dc.c_2(singletonImpl.dataStore.get());

            case 16:
                return new fc.q_2(viewModelImpl.createDependencies(), singletonImpl.userDao.get(), singletonImpl.repository.get(), singletonImpl.dataStore.get(), singletonImpl.gson.get());

            case 17:
                return new ic.n_2(viewModelImpl.createDependencies(), singletonImpl.userDao.get(), singletonImpl.repository.get(), singletonImpl.dataStore.get(), singletonImpl.gson.get());

            case 18:
                return new ec.j_2(singletonImpl.calendarRepository.get(), singletonImpl.dataStore.get(), singletonImpl.workerFactory.get());

            case 19:
                return new ec.y_2();

            case 20:
                return new ec.a0_2(singletonImpl.repository.get(), singletonImpl.workerFactory.get());

            case 21:
                return new hc.l_2(singletonImpl.repository.get(), singletonImpl.workerFactory.get());

            case 22:
                return new vc.m_2(singletonImpl.projectDao.get(), singletonImpl.userDao.get());

            case 23:
                return new vc.n_2(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule), singletonImpl.apiService.get(), singletonImpl.dataStore.get());

            case 24:
                return new oc.e_2(singletonImpl.settingsRepository.get(), singletonImpl.dataStore.get(), singletonImpl.calendarRepository.get());

            case 25:
                return new pc.t_2(singletonImpl.provideUserDao(), singletonImpl.repository.get(), singletonImpl.dataStore.get(), singletonImpl.notificationDao.get(), singletonImpl.preferenceStore.get(), singletonImpl.gson.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.applicationContextModule));

            case 26:
                return new vc.r_2(singletonImpl.dataStore.get(), singletonImpl.repository.get());

            case 27:
                // The only case that uses the view model component's SavedStateHandle. The others
                // need singleton-scoped dependencies only.
                return new mc.u_2(singletonImpl.settingsRepository.get(), singletonImpl.dataStore.get(), viewModelImpl.savedStateHandle);

            default:
                // Any id outside 0 to 27 fails here, with the offending id in the error.
                throw new AssertionError(id);
        }
    }
}
