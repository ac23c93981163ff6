package app.checklist2

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.data.entity.LocalOutgoingSubmission
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * PENDING (kept out of src/test/java): runs once ChecklistSyncForegroundService is in the build (its
 * Hilt base needs the Hilt component, its worker StartTordaRaViewModel). Passed against stand-ins for
 * those two on the sync branch.
 * A completion saved locally is sent by ChecklistSyncForegroundService (onStartCommand, worker,
 * BaseSyncManager.syncAll) to the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class SyncServiceTest : SyncTestSetup() {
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
