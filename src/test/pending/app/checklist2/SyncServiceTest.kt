package app.checklist2

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingLogEntrySubmission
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
import app.data.sync.SyncSource
import com.google.gson.Gson
import annotations.ChecklistCallbackFactory
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.SyncStatus
import elmemex.coolplanet.data.network.ApiService
import elmemex.coolplanet.data.network.AuthApiService
import okhttp3.Interceptor
import retrofit2.Invocation
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import sync.SyncStatus2
import java.io.File
import java.time.LocalDate

/**
 * PENDING (kept out of src/test/java): runs once ChecklistSyncForegroundService is in the build (its
 * Hilt base needs the Hilt component, its worker StartTordaRaViewModel). Passed against stand-ins for
 * those two on the sync branch.
 * A completion saved locally is sent by ChecklistSyncForegroundService (onStartCommand, worker,
 * BaseSyncManager.syncAll) to the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class SyncServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val api: ApiService = run {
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
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val gson = Gson()
    private val today = LocalDate.now().toString()
    private val preferences = UserPreferencesRepository(context)
    private val manager = SyncUtils(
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

    private fun setOnline(online: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun close() = db.close()

    private suspend fun serverTasks(): List<Task> =
        api.getInstancesByBranch(GetTaskInstancesByBranchRequest(3, 1, today, today)).body()!!.data!!

    private suspend fun queueCompletion(taskInstanceId: String, comment: String): Long =
        db.submissionStatusDao().insertSubmission(
            LocalOutgoingSubmission(
                taskInstanceOwnerId = taskInstanceId,
                submissionData = gson.toJson(TaskCompletionRequest(true, comment, emptyList(), null, null, null, null))
            )
        )

    @Test
    fun aCompletionSavedLocallyIsSentByTheServiceAndShowsSynced() = runBlocking {
        // The service goes ahead only on a Wi-Fi, cellular or Ethernet network.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val task = serverTasks().first { it.status == "PENDING" && !it.isLocked }
        queueCompletion(task.taskInstanceId, "Sent by the service")

        val controller = Robolectric.buildService(ChecklistSyncForegroundService::class.java, Intent().putExtra("EXTRA_DATE", today))
        // The sync manager Hilt injects in onCreate.
        controller.get().injected = true
        controller.get().syncer = manager
        controller.create().startCommand(0, 1)

        var synced: LocalOutgoingSubmission? = null
        for (i in 0 until 100) {
            synced = db.submissionStatusDao().getSyncedSubmission(task.taskInstanceId) ?: run { Thread.sleep(100); null }
            if (synced != null) break
        }
        assertNotNull("the service's sync marked the row SYNCED", synced)
        assertEquals("COMPLETED", serverTasks().first { it.taskInstanceId == task.taskInstanceId }.status)
    }
}
