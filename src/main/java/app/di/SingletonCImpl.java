package app.di;

import a8.d1_2;
import a8.k0_2;

import b9.c_2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import app.checklist.TaskDao;

import java.util.Set;

import elmemex.coolplanet.data.local.AppDatabase;

/**
 * Root component. It owns the application context module and one provider field per singleton
 * binding, each created from this component and a SwitchingProvider case id.
 */
public final class SingletonCImpl extends SingletonComponentBase {
  public final SingletonCImpl singletonCImpl = this;

  public final ApplicationContextModule applicationContextModule;

  public final c_2 connectivityManagerProvider;

  public final c_2 toggleStateProvider;

  public final c_2 networkMonitorProvider;

  public final c_2 userPreferencesRepositoryProvider;

  public final c_2 appErrorViewModelProvider;

  public final c_2 gsonProvider;

  public final c_2 authInterceptorProvider;

  public final c_2 okHttpClientProvider;

  public final c_2 retrofitProvider;

  public final c_2 apiServiceProvider;

  public final c_2 appDatabaseProvider;

  public final c_2 submissionStatusDaoProvider;

  public final c_2 submissionDaoProvider;

  public final c_2 imageUploadDaoProvider;

  public final c_2 taskRepositoryProvider;

  public final c_2 imageUploadRepositoryProvider;

  public final c_2 s3UploadServiceProvider;

  public final c_2 branchRepositoryProvider;

  public final c_2 logEntryStatusDaoProvider;

  public final c_2 logRepositoryProvider;

  public final c_2 taskDefinitionDaoProvider;

  public final c_2 baseSyncManagerProvider;

  public final c_2 branchRemoteSourceProvider;

  public final c_2 userRemoteSourceProvider;

  public final c_2 syncUtilsProvider;

  public final c_2 appEnvironmentProvider;

  public final c_2 showStateProvider;

  public final c_2 authApiServiceProvider;

  public final c_2 authRepositoryProvider;

  public final c_2 appVersionRepositoryProvider;

  public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    // Each id must match the SwitchingProvider case that builds the type named by its field; a
    // mismatch makes the callers' casts fail. Cases read these fields only inside get(), so no
    // get() may run before this constructor finishes, or it finds a field still null.
    this.connectivityManagerProvider = com.google.protobuf.a_2.c(this, 1);
    this.toggleStateProvider = com.google.protobuf.a_2.c(this, 2);
    this.networkMonitorProvider = com.google.protobuf.a_2.c(this, 0);
    this.userPreferencesRepositoryProvider = com.google.protobuf.a_2.c(this, 3);
    this.appErrorViewModelProvider = com.google.protobuf.a_2.c(this, 11);
    this.gsonProvider = com.google.protobuf.a_2.c(this, 12);
    this.authInterceptorProvider = com.google.protobuf.a_2.c(this, 10);
    this.okHttpClientProvider = com.google.protobuf.a_2.c(this, 9);
    this.retrofitProvider = com.google.protobuf.a_2.c(this, 8);
    this.apiServiceProvider = com.google.protobuf.a_2.c(this, 7);
    this.appDatabaseProvider = com.google.protobuf.a_2.c(this, 13);
    this.submissionStatusDaoProvider = com.google.protobuf.a_2.c(this, 14);
    this.submissionDaoProvider = com.google.protobuf.a_2.c(this, 15);
    this.imageUploadDaoProvider = com.google.protobuf.a_2.c(this, 16);
    this.taskRepositoryProvider = com.google.protobuf.a_2.c(this, 6);
    this.imageUploadRepositoryProvider = com.google.protobuf.a_2.c(this, 17);
    this.s3UploadServiceProvider = com.google.protobuf.a_2.c(this, 18);
    this.branchRepositoryProvider = com.google.protobuf.a_2.c(this, 19);
    this.logEntryStatusDaoProvider = com.google.protobuf.a_2.c(this, 21);
    this.logRepositoryProvider = com.google.protobuf.a_2.c(this, 20);
    this.taskDefinitionDaoProvider = com.google.protobuf.a_2.c(this, 22);
    this.baseSyncManagerProvider = com.google.protobuf.a_2.c(this, 5);
    this.branchRemoteSourceProvider = com.google.protobuf.a_2.c(this, 23);
    this.userRemoteSourceProvider = com.google.protobuf.a_2.c(this, 24);
    this.syncUtilsProvider = com.google.protobuf.a_2.c(this, 4);
    this.appEnvironmentProvider = com.google.protobuf.a_2.c(this, 25);
    this.showStateProvider = com.google.protobuf.a_2.c(this, 26);
    this.authApiServiceProvider = com.google.protobuf.a_2.c(this, 28);
    this.authRepositoryProvider = com.google.protobuf.a_2.c(this, 27);
    this.appVersionRepositoryProvider = com.google.protobuf.a_2.c(this, 29);
  }

  /**
   * Unlike the other bindings, TaskDao has no provider field. Each call asks the database from
   * appDatabaseProvider for its TaskDao.
   */
  public final TaskDao taskDao() {
    AppDatabase database = (AppDatabase) appDatabaseProvider.get();
    TaskDao taskDao = database.taskDao();
    b0.d_2.n(taskDao);
    return taskDao;
  }

  @Override
  public final Set getDisableFragmentGetContextFix() {
    // The field read is kept for its class initialization.
    int unused = k0_2.c;
    return d1_2.Y;
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // The retained and service builders use the same class and differ only in the int argument.
    return new a3.b_2(singletonCImpl, 23);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    return new a3.b_2(singletonCImpl, 24);
  }
}
