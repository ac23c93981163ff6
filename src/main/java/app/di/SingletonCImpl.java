/*
 * Owns every app-wide object as a lazily filled provider field. Each field wraps a
 * SwitchingProvider whose id selects the matching build case. DoubleCheck stores the first built
 * object, so later get() calls, from any field or case, return the same instance. Cases read other
 * fields of this object when they run, so one get() can pull in a chain: taskRepositoryProvider,
 * for example, needs the ApiService, Retrofit, OkHttpClient and database singletons. The builders
 * for the retained and service scopes are handed this instance, which makes it the root that every
 * other scope reaches.
 */
package app.di;

import com.google.common.collect.ImmutableSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import app.checklist.TaskDao;

import java.util.Set;

import elmemex.coolplanet.data.local.AppDatabase;

public final class SingletonCImpl extends SingletonComponentBase {
  /**
   * Passed to the retained and service builders as their parent.
   */
  public final SingletonCImpl singletonCImpl = this;

  /**
   * Source of the application Context; SwitchingProvider reads it for the connectivity manager,
   * preferences, database and sync cases.
   */
  public final ApplicationContextModule applicationContextModule;

  public final Provider connectivityManagerProvider;

  public final Provider toggleStateProvider;

  public final Provider networkMonitorProvider;

  public final Provider userPreferencesRepositoryProvider;

  public final Provider appErrorViewModelProvider;

  public final Provider gsonProvider;

  public final Provider authInterceptorProvider;

  public final Provider okHttpClientProvider;

  public final Provider retrofitProvider;

  public final Provider apiServiceProvider;

  public final Provider appDatabaseProvider;

  public final Provider submissionStatusDaoProvider;

  public final Provider submissionDaoProvider;

  public final Provider imageUploadDaoProvider;

  public final Provider taskRepositoryProvider;

  public final Provider imageUploadRepositoryProvider;

  public final Provider s3UploadServiceProvider;

  public final Provider branchRepositoryProvider;

  public final Provider logEntryStatusDaoProvider;

  public final Provider logRepositoryProvider;

  public final Provider taskDefinitionDaoProvider;

  public final Provider baseSyncManagerProvider;

  public final Provider branchRemoteSourceProvider;

  public final Provider userRemoteSourceProvider;

  public final Provider syncUtilsProvider;

  public final Provider appEnvironmentProvider;

  public final Provider showStateProvider;

  public final Provider authApiServiceProvider;

  public final Provider authRepositoryProvider;

  public final Provider appVersionRepositoryProvider;

  /**
   * The constructor only wraps providers and calls no get(), so the fields may be assigned in any
   * order. A get() during construction could read a field that is still null.
   */
  public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    // Ids do not follow field order. Each id from 0 to 29 appears once and must equal the case in
    // SwitchingProvider.get that builds this field's type. For example, networkMonitorProvider
    // uses 0, and that case reads the fields made with ids 1 and 2.
    this.connectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider(this, 1));
    this.toggleStateProvider = DoubleCheck.provider(new SwitchingProvider(this, 2));
    this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider(this, 0));
    this.userPreferencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 3));
    this.appErrorViewModelProvider = DoubleCheck.provider(new SwitchingProvider(this, 11));
    this.gsonProvider = DoubleCheck.provider(new SwitchingProvider(this, 12));
    this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider(this, 10));
    this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(this, 9));
    this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider(this, 8));
    this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider(this, 7));
    this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(this, 13));
    this.submissionStatusDaoProvider = DoubleCheck.provider(new SwitchingProvider(this, 14));
    this.submissionDaoProvider = DoubleCheck.provider(new SwitchingProvider(this, 15));
    this.imageUploadDaoProvider = DoubleCheck.provider(new SwitchingProvider(this, 16));
    this.taskRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 6));
    this.imageUploadRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 17));
    this.s3UploadServiceProvider = DoubleCheck.provider(new SwitchingProvider(this, 18));
    this.branchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 19));
    this.logEntryStatusDaoProvider = DoubleCheck.provider(new SwitchingProvider(this, 21));
    this.logRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 20));
    this.taskDefinitionDaoProvider = DoubleCheck.provider(new SwitchingProvider(this, 22));
    this.baseSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider(this, 5));
    this.branchRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 23));
    this.userRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 24));
    this.syncUtilsProvider = DoubleCheck.provider(new SwitchingProvider(this, 4));
    this.appEnvironmentProvider = DoubleCheck.provider(new SwitchingProvider(this, 25));
    this.showStateProvider = DoubleCheck.provider(new SwitchingProvider(this, 26));
    this.authApiServiceProvider = DoubleCheck.provider(new SwitchingProvider(this, 28));
    this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 27));
    this.appVersionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 29));
  }

  /**
   * TaskDao has no cached provider field, so each call asks the shared database for its DAO again.
   * A null result throws from checkNotNullFromProvides. The sync cases 4 and 5 call this method
   * directly.
   */
  public final TaskDao taskDao() {
    AppDatabase database = (AppDatabase) appDatabaseProvider.get();
    TaskDao taskDao = database.taskDao();
    Preconditions.checkNotNullFromProvides(taskDao);
    return taskDao;
  }

  @Override
  public final Set getDisableFragmentGetContextFix() {
    // An empty set means no binding supplies a value for this Hilt option.
    return ImmutableSet.of();
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A new builder per call; every retained scope built from it shares this singleton.
    return new ActivityRetainedCBuilder(singletonCImpl);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    // Likewise for services: each ServiceCImpl gets this instance.
    return new ServiceCBuilder(singletonCImpl);
  }
}
