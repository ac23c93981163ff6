/*
 * Builds every app-wide object from one class. The id fixed at construction picks a case in get(),
 * and each case fetches its dependencies from SingletonCImpl's fields rather than building them
 * itself. Because those fields are DoubleCheck-wrapped, shared dependencies such as ApiService or
 * AppDatabase come back as the same instance in every case. A get() call is only valid once
 * SingletonCImpl's constructor has assigned all fields, since a case may read any of them. The
 * network chain runs from OkHttpClient (9) with AuthInterceptor (10), to Retrofit (8), to
 * ApiService (7) and AuthApiService (28), and several repository cases build on those.
 */
package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.google.gson.Gson;

import app.config.AppConfig;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import app.checklist.ImageUploadDao;
import app.checklist.LogEntryStatusDao;
import app.checklist.SubmissionDao;
import app.checklist.SubmissionStatusDao;
import app.checklist.TaskDao;
import app.checklist.TaskDefinitionDao;

import environment.AppEnvironment;

import java.util.concurrent.TimeUnit;

import network.AuthInterceptor;

import okhttp3.OkHttpClient;

import preferences.UserPreferences;

import app.data.repository.AppVersionRepository;
import app.data.repository.AuthRepository;
import app.data.repository.BranchRemoteSource;
import app.data.repository.BranchRepository;
import app.data.repository.ImageUploadRepository;
import app.data.repository.LogRepository;
import app.data.repository.S3UploadService;
import app.data.repository.TaskRepository;
import app.data.repository.UserPreferencesRepository;
import app.data.repository.UserRemoteSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.checklist2.BaseSyncManager;
import elmemex.coolplanet.network.NetworkMonitor;
import app.checklist2.ShowState;
import app.checklist2.SyncUtils;
import app.checklist2.ToggleState;

import app.viewmodel.AppErrorViewModel;

import elmemex.coolplanet.data.local.AppDatabase;
import elmemex.coolplanet.data.network.ApiService;
import elmemex.coolplanet.data.network.AuthApiService;

public final class SwitchingProvider implements Provider {
  public final SingletonCImpl singletonCImpl;

  /**
   * Selects the case in get(); SingletonCImpl assigns each value from 0 to 29 to exactly one
   * field.
   */
  public final int id;

  public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
    this.singletonCImpl = singletonCImpl;
    this.id = id;
  }

  @Override
  public final Object get() {
    switch (id) {
      case 0: // NetworkMonitor
        // Both arguments come from their singleton fields, so the monitor shares its ToggleState
        // with anything else that asks for ToggleState.
        return new NetworkMonitor((ConnectivityManager) singletonCImpl.connectivityManagerProvider.get(), (ToggleState) singletonCImpl.toggleStateProvider.get());

      case 1: // ConnectivityManager
        {
          // Uses the application Context, so the manager is not tied to any activity.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          // "connectivity" is the system service name for ConnectivityManager. The result is cast
          // but not null-checked.
          Object systemService = context.getSystemService("connectivity");
          return (ConnectivityManager) systemService;
        }

      case 2: // ToggleState
        return new ToggleState();

      case 3: // UserPreferencesRepository
        {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          // This object is also served as UserPreferences in cases 4, 5, 10 and 27, so
          // UserPreferencesRepository must stay assignable to that type or those casts fail.
          return new UserPreferencesRepository(context);
        }

      case 4: // SyncUtils
        {
          // Resolved so the singleton exists; it is not passed on.
          BaseSyncManager baseSyncManager = (BaseSyncManager) singletonCImpl.baseSyncManagerProvider.get();
          // SyncUtils takes the same ten dependencies as BaseSyncManager, in the same order, plus
          // the two remote sources. The argument order must match its constructor.
          TaskRepository taskRepository = (TaskRepository) singletonCImpl.taskRepositoryProvider.get();
          ImageUploadRepository imageUploadRepository = (ImageUploadRepository) singletonCImpl.imageUploadRepositoryProvider.get();
          S3UploadService s3UploadService = (S3UploadService) singletonCImpl.s3UploadServiceProvider.get();
          BranchRepository branchRepository = (BranchRepository) singletonCImpl.branchRepositoryProvider.get();
          UserPreferences userPreferences = (UserPreferences) singletonCImpl.userPreferencesRepositoryProvider.get();
          LogRepository logRepository = (LogRepository) singletonCImpl.logRepositoryProvider.get();
          TaskDefinitionDao taskDefinitionDao = (TaskDefinitionDao) singletonCImpl.taskDefinitionDaoProvider.get();
          // TaskDao is fetched uncached through taskDao(), unlike the other DAOs.
          TaskDao taskDao = singletonCImpl.taskDao();
          Gson gson = (Gson) singletonCImpl.gsonProvider.get();
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          BranchRemoteSource branchRemoteSource = (BranchRemoteSource) singletonCImpl.branchRemoteSourceProvider.get();
          UserRemoteSource userRemoteSource = (UserRemoteSource) singletonCImpl.userRemoteSourceProvider.get();
          return new SyncUtils(taskRepository, imageUploadRepository, s3UploadService, branchRepository, userPreferences, logRepository, taskDefinitionDao, taskDao, gson, context, branchRemoteSource, userRemoteSource);
        }

      case 5: // BaseSyncManager
        {
          // On first use, resolving this case pulls in the network stack, the database and its
          // DAOs through the chained providers.
          TaskRepository taskRepository = (TaskRepository) singletonCImpl.taskRepositoryProvider.get();
          ImageUploadRepository imageUploadRepository = (ImageUploadRepository) singletonCImpl.imageUploadRepositoryProvider.get();
          S3UploadService s3UploadService = (S3UploadService) singletonCImpl.s3UploadServiceProvider.get();
          BranchRepository branchRepository = (BranchRepository) singletonCImpl.branchRepositoryProvider.get();
          UserPreferences userPreferences = (UserPreferences) singletonCImpl.userPreferencesRepositoryProvider.get();
          LogRepository logRepository = (LogRepository) singletonCImpl.logRepositoryProvider.get();
          TaskDefinitionDao taskDefinitionDao = (TaskDefinitionDao) singletonCImpl.taskDefinitionDaoProvider.get();
          TaskDao taskDao = singletonCImpl.taskDao();
          Gson gson = (Gson) singletonCImpl.gsonProvider.get();
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          return new BaseSyncManager(taskRepository, imageUploadRepository, s3UploadService, branchRepository, userPreferences, logRepository, taskDefinitionDao, taskDao, gson, context);
        }

      case 6: // TaskRepository
        {
          ApiService apiService = (ApiService) singletonCImpl.apiServiceProvider.get();
          // The DAOs below come from this same database singleton, so the repository and its DAOs
          // share one database.
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          SubmissionStatusDao submissionStatusDao = (SubmissionStatusDao) singletonCImpl.submissionStatusDaoProvider.get();
          SubmissionDao submissionDao = (SubmissionDao) singletonCImpl.submissionDaoProvider.get();
          ImageUploadDao imageUploadDao = (ImageUploadDao) singletonCImpl.imageUploadDaoProvider.get();
          return new TaskRepository(apiService, database, submissionStatusDao, submissionDao, imageUploadDao);
        }

      case 7: // ApiService
        {
          Retrofit retrofit = (Retrofit) singletonCImpl.retrofitProvider.get();
          // Retrofit creates an implementation of the interface. DoubleCheck keeps one for the
          // app, shared by S3UploadService, BranchRepository, the remote sources and others.
          return retrofit.create(ApiService.class);
        }

      case 8: // Retrofit
        {
          OkHttpClient client = (OkHttpClient) singletonCImpl.okHttpClientProvider.get();
          // AppConfig.apiBaseUrl is read once, on first request, and the cached Retrofit keeps
          // that URL even if the field changes later. GsonConverterFactory.create() builds its own
          // Gson, separate from the gsonProvider singleton.
          Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.apiBaseUrl).client(client)
              .addConverterFactory(GsonConverterFactory.create()).build();
          return retrofit;
        }

      case 9: // OkHttpClient
        {
          AuthInterceptor authInterceptor = (AuthInterceptor) singletonCImpl.authInterceptorProvider.get();
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          // Connect, read and write timeouts are 20 seconds each. The auth interceptor is added as
          // an application interceptor, so it runs once per call even when OkHttp follows
          // redirects or retries.
          OkHttpClient client = builder.connectTimeout(20L, unit).readTimeout(20L, unit)
              .writeTimeout(20L, unit).addInterceptor(authInterceptor).build();
          // Throws NullPointerException if the builder returned null, so no null client is ever
          // cached.
          Preconditions.checkNotNullFromProvides(client);
          return client;
        }

      case 10: // AuthInterceptor
        // The AppErrorViewModel provider itself is passed, not its value. That object is only
        // built when the interceptor calls get() on it, and it is still the one singleton.
        return new AuthInterceptor((UserPreferences) singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.appErrorViewModelProvider, (Gson) singletonCImpl.gsonProvider.get());

      case 11: // AppErrorViewModel
        return new AppErrorViewModel();

      case 12: // Gson
        // Default Gson configuration, shared by the interceptor, AuthRepository and the sync
        // classes.
        return new Gson();

      case 13: // AppDatabase
        {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          // Built from the application Context; every DAO case below reads this same cached
          // database.
          return AppDatabase.Companion.getInstance(context);
        }

      case 14: // SubmissionStatusDao
        {
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          SubmissionStatusDao submissionStatusDao = database.submissionStatusDao();
          // A null DAO throws NullPointerException here instead of reaching a repository. Cases
          // 15, 16, 21 and 22 follow the same pattern.
          Preconditions.checkNotNullFromProvides(submissionStatusDao);
          return submissionStatusDao;
        }

      case 15: // SubmissionDao
        {
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          SubmissionDao submissionDao = database.submissionDao();
          Preconditions.checkNotNullFromProvides(submissionDao);
          return submissionDao;
        }

      case 16: // ImageUploadDao
        {
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          ImageUploadDao imageUploadDao = database.imageUploadDao();
          Preconditions.checkNotNullFromProvides(imageUploadDao);
          return imageUploadDao;
        }

      case 17: // ImageUploadRepository
        // Needs only the DAO and takes no network dependency.
        return new ImageUploadRepository((ImageUploadDao) singletonCImpl.imageUploadDaoProvider.get());

      case 18: // S3UploadService
        // S3UploadService, BranchRepository, BranchRemoteSource, UserRemoteSource and
        // AppVersionRepository each wrap the one cached ApiService.
        return new S3UploadService((ApiService) singletonCImpl.apiServiceProvider.get());

      case 19: // BranchRepository
        return new BranchRepository((ApiService) singletonCImpl.apiServiceProvider.get());

      case 20: // LogRepository
        {
          ApiService apiService = (ApiService) singletonCImpl.apiServiceProvider.get();
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          LogEntryStatusDao logEntryStatusDao = (LogEntryStatusDao) singletonCImpl.logEntryStatusDaoProvider.get();
          SubmissionDao submissionDao = (SubmissionDao) singletonCImpl.submissionDaoProvider.get();
          ImageUploadDao imageUploadDao = (ImageUploadDao) singletonCImpl.imageUploadDaoProvider.get();
          // Same shape as TaskRepository, with LogEntryStatusDao in place of SubmissionStatusDao.
          // The argument order must match the LogRepository constructor.
          return new LogRepository(apiService, database, logEntryStatusDao, submissionDao, imageUploadDao);
        }

      case 21: // LogEntryStatusDao
        {
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          LogEntryStatusDao logEntryStatusDao = database.logEntryStatusDao();
          Preconditions.checkNotNullFromProvides(logEntryStatusDao);
          return logEntryStatusDao;
        }

      case 22: // TaskDefinitionDao
        {
          AppDatabase database = (AppDatabase) singletonCImpl.appDatabaseProvider.get();
          TaskDefinitionDao taskDefinitionDao = database.taskDefinitionDao();
          Preconditions.checkNotNullFromProvides(taskDefinitionDao);
          return taskDefinitionDao;
        }

      case 23: // BranchRemoteSource
        return new BranchRemoteSource((ApiService) singletonCImpl.apiServiceProvider.get());

      case 24: // UserRemoteSource
        return new UserRemoteSource((ApiService) singletonCImpl.apiServiceProvider.get());

      case 25: // AppEnvironment
        {
          // This case is not built. It reads the static AppConfig.environment field at the time
          // get() runs.
          AppEnvironment environment = AppConfig.environment;
          // Throws NullPointerException if AppConfig.environment is still null at the first
          // request. After a successful call, DoubleCheck keeps the value fixed for the app.
          Preconditions.checkNotNullFromProvides(environment);
          return environment;
        }

      case 26: // ShowState
        return new ShowState();

      case 27: // AuthRepository
        {
          AuthApiService authApiService = (AuthApiService) singletonCImpl.authApiServiceProvider.get();
          UserPreferences userPreferences = (UserPreferences) singletonCImpl.userPreferencesRepositoryProvider.get();
          Gson gson = (Gson) singletonCImpl.gsonProvider.get();
          // The service, preferences and Gson all come from cached fields, so this repository
          // shares them with the rest of the app.
          return new AuthRepository(authApiService, userPreferences, gson);
        }

      case 28: // AuthApiService
        {
          Retrofit retrofit = (Retrofit) singletonCImpl.retrofitProvider.get();
          // Made from the same Retrofit as ApiService, so auth calls use the same base URL,
          // timeouts and AuthInterceptor.
          return retrofit.create(AuthApiService.class);
        }

      case 29: // AppVersionRepository
        return new AppVersionRepository((ApiService) singletonCImpl.apiServiceProvider.get());

      // Any id outside 0 to 29 ends here, and the AssertionError carries the id.
      default: throw new AssertionError(id);
    }
  }
}
