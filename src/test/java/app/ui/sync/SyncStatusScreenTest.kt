/*
 * Inserts one outgoing submission and one image upload into an in-memory database. It then
 * composes SyncStatusScreen with a SelectionViewModel over those two DAOs. The test polls until
 * the image line appears and checks that both formatted lines are present.
 */
package app.ui.sync

import android.app.Application
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.viewmodel.SelectionViewModel
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sync status screen lists what still waits for the sync: the outgoing submissions, then the image uploads. */
@RunWith(RobolectricTestRunner::class)
class SyncStatusScreenTest {
    /**
     * The Robolectric application context backs the in-memory Room database.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theScreenListsThePendingSubmissionsAndUploads() {
        // An in-memory database keeps the rows private to this test. Main-thread queries let the
        // inserts run from runBlocking on the test thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        runBlocking {
            // Only the owner id and data are given. The expected "Status: PENDING_SYNC" text shows
            // the status the entity gets by default.
            db.submissionStatusDao().insertSubmission(LocalOutgoingSubmission(taskInstanceOwnerId = "ti-41", submissionData = "{}"))
            // The upload is keyed by checklistItemId "ti-42", which the screen prints after
            // "task:".
            db.imageUploadDao().insert(ImageUpload(checklistItemId = "ti-42", localUri = "file:///shelf.jpg"))
        }
        val activity = Semantics.hiltActivity()
        val nav = NavHostController(activity).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        activity.setContent { SyncStatusScreen(nav, SelectionViewModel(db.imageUploadDao(), db.submissionStatusDao())) }

        val texts = { Semantics.all(activity).map(Semantics::text) }
        // Both DAOs are read asynchronously, so the test waits for one of the expected lines
        // before asserting.
        Semantics.waitUntil { "Image for task: ti-42, URI: file:///shelf.jpg" in texts() }
        // containsAll checks presence but not order, and the full text list is the failure
        // message.
        assertTrue(texts().toString(), texts().containsAll(listOf(
            "Submission for task: ti-41, Status: PENDING_SYNC",
            "Image for task: ti-42, URI: file:///shelf.jpg",
        )))
        // The database is closed here; it is not shared with other tests.
        db.close()
    }
}
