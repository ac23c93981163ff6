package app.checklist2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import annotations.ChecklistCallbackFactory
import app.data.entity.LocalOutgoingSubmission
import app.data.repository.BranchRemoteSource
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import elmemex.coolplanet.data.network.AuthApiService
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import retrofit2.Invocation

/**
 * What the sync tests share: the supervisor's API on the replacement server, an in-memory Room
 * database and the sync manager (SyncUtils, a BaseSyncManager) over them, as the Hilt graph builds it.
 */
abstract class SyncTestSetup {
    protected val context = ApplicationProvider.getApplicationContext<Context>()
    protected val api: ApiService = run {
        val login = runBlocking {
            StubServerFixture.retrofit().create(AuthApiService::class.java).login(LoginRequest(StubServerFixture.SUPERVISOR, "test-device", "1.0.1"))
        }
        val token = login.body()!!.data!!.accessToken
        StubServerFixture.retrofit(Interceptor { chain ->
            // As AuthInterceptor does: the PUT to a pre-signed URL (marked @ChecklistCallbackFactory)
            // goes without the token.
            val request = chain.request()
            val noAuth = request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(ChecklistCallbackFactory::class.java) == true
            chain.proceed(if (noAuth) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }).create(ApiService::class.java)
    }
    protected val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    protected val gson = Gson()
    protected val today = DateUtils.todayOrDefault(null)
    protected val preferences = UserPreferencesRepository(context)

    init {
        // Signed in as the app is when it syncs: the sync downloads the day's tasks of this user's branches.
        val user = runBlocking {
            StubServerFixture.retrofit().create(AuthApiService::class.java).login(LoginRequest(StubServerFixture.SUPERVISOR, "test-device", "1.0.1"))
        }.body()!!.data!!.user
        runBlocking { preferences.saveUser(user) }
    }

    protected val manager = SyncUtils(
        TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
        ImageUploadRepository(db.imageUploadDao()),
        S3UploadService(api),
        BranchRepository(api),
        preferences,
        LogRepository(api, db, db.logEntryStatusDao(), db.submissionDao(), db.imageUploadDao()),
        db.taskDefinitionDao(),
        db.taskDao(),
        gson,
        context,
        BranchRemoteSource(api),
        UserRemoteSource(api)
    )

    @After
    fun close() = db.close()

    // The opening layer's tasks of branch 3 (SyncEngineTest) or 2 (the service and status-list
    // tests): the checklist list test reads branch 1's tasks from the same server, untouched.
    protected suspend fun serverTasks(branchId: Long = 3): List<Task> =
        api.getInstancesByBranch(GetTaskInstancesByBranchRequest(branchId, 1, today, today)).body()!!.data!!

    protected suspend fun queueCompletion(taskInstanceId: String, comment: String): Long =
        db.submissionStatusDao().insertSubmission(
            LocalOutgoingSubmission(
                taskInstanceOwnerId = taskInstanceId,
                submissionData = gson.toJson(TaskCompletionRequest(true, comment, emptyList(), null, null, null, null))
            )
        )
}
