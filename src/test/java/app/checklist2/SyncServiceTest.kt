/*
 * Starts ChecklistSyncForegroundService the way the app does and watches it from outside: the row
 * it should send, the server's task status, and whether the service stops itself. startService
 * turns the intent queued by Companion.start into a running service. setTransport chooses which
 * transport the active network reports. The first test uses the app's own graph and database, and
 * the second hands the service the in-memory manager from SyncTestSetup.
 */
package app.checklist2

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.data.entity.LocalOutgoingSubmission
import app.data.repository.StubServerFixture
import elmemex.coolplanet.ElmeMexApplication
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The background sync: ChecklistSyncForegroundService, started as its callers start it
 * (Companion.start), runs ChecklistSyncWorker → BaseSyncManager.syncAll on what is queued locally.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncServiceTest : SyncTestSetup() {
    /**
     * null leaves the active network with no transport at all, which is what the offline test
     * uses.
     */
    private fun setTransport(transport: Int?) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (transport != null) shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** As Android does after Companion.start; [syncer] stands for Hilt's injection when given. */
    private fun startService(syncer: BaseSyncManager? = null): ChecklistSyncForegroundService {
        ChecklistSyncForegroundService.Companion.start(context)
        // Companion.start only records an intent under Robolectric; it is taken back here so the
        // service can be built from it.
        val intent = shadowOf(context as Application).nextStartedService
        assertNotNull("Companion.start starts the service", intent)
        val controller = Robolectric.buildService(ChecklistSyncForegroundService::class.java, intent)
        if (syncer != null) {
            // Setting injected and syncer before create stands in for Hilt's injection, so the
            // service uses the test's manager and database.
            controller.get().injected = true
            controller.get().syncer = syncer
        }
        // create, then startCommand with flags 0 and start id 1, runs the service's lifecycle up
        // to its start handling.
        return controller.create().startCommand(0, 1).get()
    }

    @Test
    @Config(application = ElmeMexApplication::class)
    fun theServiceStartedWithPendingWorkSyncsItThroughTheAppGraph() = runBlocking {
        // The service goes ahead only on a Wi-Fi, cellular or Ethernet network.
        setTransport(NetworkCapabilities.TRANSPORT_WIFI)
        // Signed in: the graph's AuthInterceptor sends the stored token.
        StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        // Branch 2 keeps this test's task apart from SyncEngineTest's branch 3.
        val task = serverTasks(2).first { it.status == "PENDING" && !it.isLocked }
        // Queued in the app's database, whose sync manager Hilt injects into the service.
        val appDb = AppDatabase.getInstance(context)
        appDb.submissionStatusDao().insertSubmission(
            LocalOutgoingSubmission(
                taskInstanceOwnerId = task.taskInstanceId,
                submissionData = gson.toJson(TaskCompletionRequest(true, "Sent by the service", emptyList(), null, null, null, null))
            )
        )

        val service = startService()

        var synced: LocalOutgoingSubmission? = null
        // Polls for up to about 10 seconds (100 tries of 100 ms), because the row is not yet
        // synced when startService returns.
        for (i in 0 until 100) {
            synced = appDb.submissionStatusDao().getSyncedSubmission(task.taskInstanceId) ?: run { Thread.sleep(100); null }
            if (synced != null) break
        }
        assertNotNull("the service's sync marked the row SYNCED", synced)
        assertEquals("COMPLETED", serverTasks(2).first { it.taskInstanceId == task.taskInstanceId }.status)
        // A second wait, of up to 5 seconds, for the service to stop itself after the sync.
        for (i in 0 until 50) if (!shadowOf(service).isStoppedBySelf) Thread.sleep(100)
        assertTrue("the service stops itself after the sync", shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withoutANetworkTheServiceStopsAndTheWorkStaysQueued() = runBlocking {
        setTransport(null)
        queueCompletion("1001", "Offline")

        // The test's manager is passed in, so the pending row checked below sits in the in-memory
        // database.
        val service = startService(manager)

        // Waits up to 3 seconds for the service to stop without a network.
        for (i in 0 until 30) if (!shadowOf(service).isStoppedBySelf) Thread.sleep(100)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(1, db.submissionStatusDao().getAllPendingSubmissions().size)
    }
}
