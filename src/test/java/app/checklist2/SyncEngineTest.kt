/*
 * Drives the sync manager built in SyncTestSetup over its in-memory Room database and the
 * supervisor's API, then checks both the local rows and what the server reports. Each test queues
 * local work (a completion, an image upload or a log entry) and runs syncAll or runManualSync
 * once. It then reads the outcome from Room and from serverTasks, which defaults to branch 3.
 * setOnline sets what the active network reports for the two manual sync tests.
 */
package app.checklist2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.sync.SyncSource
import elmemex.coolplanet.data.dto.SyncStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import sync.SyncStatus2
import java.io.File

/**
 * The background sync (BaseSyncManager.syncAll, which ChecklistSyncForegroundService runs) and the
 * manual sync from home (SyncUtils.runManualSync) against the replacement server and an in-memory
 * Room database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the tests build their own sync manager
class SyncEngineTest : SyncTestSetup() {
    /**
     * Replaces the active network's capabilities through Robolectric's shadows: online adds
     * NET_CAPABILITY_INTERNET, and offline leaves the set empty.
     */
    private fun setOnline(online: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun aCompletionSavedLocallyIsSentAndShowsSyncedInRoomAndOnTheServer() = runBlocking {
        // Takes a task the server still has pending and unlocked, so the queued completion has
        // something to complete.
        val task = serverTasks().first { it.status == "PENDING" && !it.isLocked }
        queueCompletion(task.taskInstanceId, "Shelves stocked")

        assertTrue(manager.syncAll(today))

        // After the send, the same row must be found as SYNCED by task id, and nothing may stay
        // pending.
        val synced = db.submissionStatusDao().getSyncedSubmission(task.taskInstanceId)
        assertNotNull("the row is SYNCED with the server's submission id", synced)
        assertTrue(db.submissionStatusDao().getAllPendingSubmissions().isEmpty())
        val onServer = serverTasks().first { it.taskInstanceId == task.taskInstanceId }
        assertEquals("COMPLETED", onServer.status)
        // The local row's apiSubmissionId must equal the newest server submission's id, which ties
        // the two sides together.
        assertEquals(synced!!.apiSubmissionId, onServer.submissions.last().submissionId)
        assertEquals("Shelves stocked", onServer.submissions.last().submissionData!!.comment)
    }

    @Test
    fun aPendingImageUploadReachesTheServerAndTheRowIsMarkedUploaded() = runBlocking {
        val task = serverTasks().first { it.status == "PENDING" && !it.isLocked }
        // 2048 bytes in a varying pattern, so the byte comparison after download would notice a
        // truncated or altered upload.
        val photo = File.createTempFile("freezer", ".jpg").apply { writeBytes(ByteArray(2048) { (it * 7).toByte() }) }
        // The pending upload row uses the same task instance id as the completion queued next.
        db.imageUploadDao().insert(ImageUpload(checklistItemId = task.taskInstanceId, localUri = Uri.fromFile(photo).toString()))
        queueCompletion(task.taskInstanceId, "Freezer at -18")

        assertTrue(manager.syncAll(today))

        val row = db.imageUploadDao().getImageUploads(task.taskInstanceId).single()
        assertTrue(row.isUploaded)
        assertEquals(SyncStatus2.SYNCED, row.syncStatus)
        val url = row.s3Url!!
        // The stored URL is fetched with a plain client, without the Bearer token, and must return
        // exactly the file's bytes.
        val stored = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(photo.readBytes(), stored)
        // The submission sent after the upload carries the image's server URL.
        val onServer = serverTasks().first { it.taskInstanceId == task.taskInstanceId }
        assertEquals(listOf(url), onServer.submissions.last().submissionData!!.images)
        assertTrue(db.imageUploadDao().getPendingUploads().isEmpty())
    }

    @Test
    fun aQueuedLogEntryIsPostedToTheServerAndItsRowShowsSynced() = runBlocking {
        val task = serverTasks().first { !it.isLocked }
        // Only an unlocked task is needed here, unlike the completion tests, which also require
        // PENDING.
        val localId = db.logEntryStatusDao().insertLocalSubmission(
            LocalOutgoingLogEntrySubmission(
                taskInstanceOwnerId = task.taskInstanceId,
                submissionData = gson.toJson(mapOf("target_employee" to "Kamala", "attendance_id" to "YES")),
                createdAt = System.currentTimeMillis(),
                targetEmployeeNic = "Kamala",
                dynamicFields = null,
                taskType = SyncSource.USER_SELECT
            )
        )

        assertTrue(manager.syncAll(today))

        assertTrue(db.logEntryStatusDao().getAllPendingLogEntries().isEmpty())
        // The status is read with raw SQL on the table, and the stored text is compared with the
        // enum's name.
        val status = db.openHelper.readableDatabase
            .query("SELECT syncStatus FROM local_outgoing_log_entry_submissions WHERE localId = ?", arrayOf<Any>(localId))
            .use { it.moveToFirst(); it.getString(0) }
        assertEquals(SyncStatus2.SYNCED.name, status)
        val entry = serverTasks().first { it.taskInstanceId == task.taskInstanceId }.submissions.last()
        // The server keeps the post as the task's newest submission, with input type LOG_ENTRY.
        assertEquals("LOG_ENTRY", entry.inputType)
    }

    @Test
    fun aSubmissionTheServerRefusesEndsSyncFailedAndStaysForRetry() = runBlocking {
        // Task id 999999 is not among the server's tasks, so the completion cannot be accepted.
        val localId = queueCompletion("999999", "No such task")

        assertFalse(manager.syncAll(today))

        // insertSubmission called with the task id returns the stored row here, and it must keep
        // the same localId.
        val all = db.submissionStatusDao().insertSubmission("999999")
        assertNotNull("the row stays", all)
        assertEquals(localId, all!!.localId)
        assertEquals(SyncStatus2.SYNC_FAILED, all.syncStatus)
        // One failed attempt leaves retryCount at 1 and no server submission id, so the row
        // remains for a later run.
        assertEquals(1, all.retryCount)
        assertEquals(null, all.apiSubmissionId)
    }

    @Test
    fun theManualSyncSendsThePendingWorkAndRefreshesBranchesAndUsers() = runBlocking {
        // The manual sync is given the INTERNET capability; the offline test below shows that
        // without it the result is an Error.
        setOnline(true)
        val task = serverTasks().first { it.status == "PENDING" && !it.isLocked }
        queueCompletion(task.taskInstanceId, "Counted")

        assertEquals(SyncStatus.Success, manager.runManualSync())

        assertNotNull(db.submissionStatusDao().getSyncedSubmission(task.taskInstanceId))
        // Besides sending, the manual sync stores branches and users in preferences, so both flows
        // must be non-empty.
        assertTrue(preferences.branchesFlow.first()!!.isNotEmpty())
        assertTrue(preferences.usersFlow.first()!!.isNotEmpty())
        // The progress dialog closes: the last progress is no longer a running sync.
        assertFalse(manager.syncProgress.value.isSyncProgress)
    }

    @Test
    fun withoutInternetTheManualSyncSendsNothing() = runBlocking {
        setOnline(false)
        // Task id 1001 is only queued; because nothing is sent, the row must still count as
        // pending afterwards.
        queueCompletion("1001", "Offline")

        assertTrue(manager.runManualSync() is SyncStatus.Error)

        assertEquals(1, db.submissionStatusDao().getAllPendingSubmissions().size)
    }
}
