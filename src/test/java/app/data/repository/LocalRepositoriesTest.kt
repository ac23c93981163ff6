/*
 * Runs TaskRepository and ImageUploadRepository against a Room database built from AppDatabase,
 * seeded before each test with one layer, one task definition and one task. The tests follow a
 * completion batch from saveTaskBatch into the pending list and out again once it is marked
 * synced. They also check that a batch for an unknown task is rolled back, that a submission
 * naming a target employee is kept out of getPendingTasks, and that image uploads are stored,
 * listed and deleted by uri. Every check reads local storage only.
 */
package app.data.repository

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.entity.ChecklistLayerEntity
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import sync.SyncStatus2

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalRepositoriesTest {
    private lateinit var db: AppDatabase
    private lateinit var tasks: TaskRepository

    @Before
    fun open() {
        val context: Context = ApplicationProvider.getApplicationContext()
        db = Room.databaseBuilder(context, AppDatabase::class.java, "local-repositories-test.db").build()
        // Only the local side is exercised; this client is never called.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        tasks = TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        runBlocking {
            // The seeded task t1 carries the values 7 and 100 that queryTasksByBranch is called
            // with later; the fourth list is left empty.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "09:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Open the shutters", "Opening", "NONE", null, false, false, 1, null, null)),
                emptyList()
            )
        }
    }

    @After
    fun close() = db.close()

    /**
     * Builds one batch for a task id: the queued outgoing submission, the submission row stored
     * ahead of sync, and one image upload.
     */
    private fun completion(taskId: String) = Triple(
        LocalOutgoingSubmission(taskInstanceOwnerId = taskId, submissionData = "{\"completed\":true}"),
        SubmissionEntity(0, null, taskId, "COMPLETION", "true", "2025-08-14T10:00:00Z", null, "{\"completed\":true}"),
        listOf(ImageUpload(checklistItemId = taskId, localUri = "content://media/1"))
    )

    @Test
    fun aCompletionQueuedLocallyIsPendingUntilMarkedSynced() = runBlocking {
        val (outgoing, optimistic, images) = completion("t1")
        // All three parts of the batch are stored through a single saveTaskBatch call.
        tasks.saveTaskBatch(outgoing, optimistic, images)

        val pending = tasks.getPendingTasks()
        assertEquals(listOf("t1"), pending.map { it.taskInstanceOwnerId })
        // A newly queued row starts in PENDING_SYNC.
        assertEquals(SyncStatus2.PENDING_SYNC, pending[0].syncStatus)
        // Reading the task back by 7 and 100 shows the COMPLETION submission attached to it.
        assertEquals(listOf("COMPLETION"), db.taskDao().queryTasksByBranch(7, null, listOf(100))[0].submissions.map { it.inputType })
        assertEquals(1, db.imageUploadDao().getPendingUploads().size)

        // The status is changed through the local id taken from the pending list, not through the
        // task id.
        tasks.updateSubmissionStatus(pending[0].localId, SyncStatus2.SYNCED, 1)
        assertTrue(tasks.getPendingTasks().isEmpty())
        // Called with only a task id, insertSubmission returns the stored row, which is used to
        // confirm that SYNCED was saved.
        assertEquals(SyncStatus2.SYNCED, db.submissionStatusDao().insertSubmission("t1")!!.syncStatus)
    }

    @Test
    fun aBatchForAnUnknownTaskIsRolledBackWhole() = runBlocking {
        // The task id gone does not exist in the seeded graph.
        val (outgoing, optimistic, images) = completion("gone")
        try {
            tasks.saveTaskBatch(outgoing, optimistic, images)
            // Reaching fail would mean the batch was accepted without its task.
            fail("the submission row needs its task")
        } catch (e: SQLiteConstraintException) {
            // The foreign key on submissions fails the second insert; the first is undone.
        }
        // Neither the queued submission nor the image upload is left behind, so nothing from the
        // failed batch remains.
        assertTrue(tasks.getPendingTasks().isEmpty())
        assertTrue(db.imageUploadDao().getPendingUploads().isEmpty())
    }

    @Test
    fun pendingSubmissionsForATargetEmployeeAreLeftToTheLogEntrySync() = runBlocking {
        // A submission whose data names a target_employee is stored directly, without going
        // through saveTaskBatch.
        db.submissionStatusDao().insertSubmission(LocalOutgoingSubmission(taskInstanceOwnerId = "t1", submissionData = "{\"target_employee\":\"Ann\"}"))
        // getPendingTasks leaves it out while getAllPendingSubmissions still counts it, so the two
        // queries differ on that field.
        assertTrue(tasks.getPendingTasks().isEmpty())
        assertEquals(1, db.submissionStatusDao().getAllPendingSubmissions().size)
    }

    @Test
    fun anImageUploadIsStoredListedAsNotUploadedAndDeletedByItsUri() = runBlocking {
        val images = ImageUploadRepository(db.imageUploadDao())
        // The second upload belongs to t2, which has no task in the seed, and the insert still
        // succeeds.
        images.insert(ImageUpload(checklistItemId = "t1", localUri = "content://media/7"))
        images.insert(ImageUpload(checklistItemId = "t2", localUri = "content://media/8"))

        // Reading by item id returns only t1's upload, and it is not yet marked as uploaded.
        val stored = images.getImageUploads("t1")
        assertEquals(listOf("content://media/7"), stored.map { it.localUri })
        assertFalse(stored[0].isUploaded)
        // The uris are sorted before comparing, so the order the query returns them in does not
        // matter.
        assertEquals(listOf("content://media/7", "content://media/8"), db.imageUploadDao().getPendingUploads().map { it.localUri }.sorted())

        // Deleting by uri removes only that upload; the other one stays pending.
        images.deleteLocalImageUri("content://media/7")
        assertTrue(images.getImageUploads("t1").isEmpty())
        assertEquals(1, db.imageUploadDao().getPendingUploads().size)
    }
}
