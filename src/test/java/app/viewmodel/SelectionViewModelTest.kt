/*
 * Builds SelectionViewModel over the image upload and submission DAOs before and after a sync. It
 * checks that firstFlow lists the pending outgoing submissions and secondFlow the pending image
 * uploads. SyncTestSetup supplies db, manager, today, serverTasks and queueCompletion.
 */
package app.viewmodel

import android.net.Uri
import android.os.Looper
import app.checklist2.SyncTestSetup
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The sync status screen's two lists (SelectionViewModel, loaded by p0_2 kind 22): the outgoing
 * submissions and image uploads still waiting for the sync, and no longer once it has sent them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectionViewModelTest : SyncTestSetup() {
    // Kind 22 fills the submissions, then the uploads.
    private fun loadedLists(uploadsExpected: Boolean): Pair<List<*>, List<*>> {
        // A new view model for each call, so its load reads the tables as they are now.
        val viewModel = SelectionViewModel(db.imageUploadDao(), db.submissionStatusDao())
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            // Stops once submissions are non-empty and the uploads' emptiness matches
            // uploadsExpected. With false this holds as soon as submissions show and uploads are
            // empty; otherwise it gives up after 50 rounds of 100 ms.
            if ((viewModel.firstFlow.value as List<*>).isNotEmpty() && (viewModel.secondFlow.value as List<*>).isNotEmpty() == uploadsExpected) break
            Thread.sleep(100)
        }
        return viewModel.firstFlow.value as List<*> to viewModel.secondFlow.value as List<*>
    }

    @Test
    fun theListsShowThePendingWorkUntilTheSyncHasSentIt() = runBlocking {
        // Takes an unlocked pending task on the server, so the completion has something to
        // complete.
        val sent = serverTasks(2).first { it.status == "PENDING" && !it.isLocked }
        // A real file, so the upload's localUri points at existing bytes.
        val photo = File.createTempFile("shelf", ".jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }
        db.imageUploadDao().insert(ImageUpload(checklistItemId = sent.taskInstanceId, localUri = Uri.fromFile(photo).toString()))
        queueCompletion(sent.taskInstanceId, "Listed, then sent")

        val (submissions, uploads) = loadedLists(uploadsExpected = true)
        assertEquals(listOf(sent.taskInstanceId), submissions.map { (it as LocalOutgoingSubmission).taskInstanceOwnerId })
        assertEquals(listOf(Uri.fromFile(photo).toString()), uploads.map { (it as ImageUpload).localUri })

        // The sync sends the completion and the photo, which takes both off the pending lists.
        assertTrue(manager.syncAll(today))
        // Never sent: listed as pending.
        queueCompletion("waiting-1", "Queued after the sync")

        val (submissionsAfter, uploadsAfter) = loadedLists(uploadsExpected = false)
        // Only the completion queued after the sync is still listed.
        assertEquals(listOf("waiting-1"), submissionsAfter.map { (it as LocalOutgoingSubmission).taskInstanceOwnerId })
        assertTrue(uploadsAfter.isEmpty())
    }
}
