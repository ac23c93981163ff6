/*
 * Tests the item detail view model on its own, against a Room database that open() seeds with one
 * task needing a mandatory Yes/No answer and a Done input. Each test calls loadItems as the
 * screen's destination would and polls with await until the Room load has landed. One test answers
 * Yes and calls submitCompletedTask, then checks the pending submission, the item's new status and
 * the sync service start. The other runs validateMandatoryInputs without an answer and checks that
 * nothing was saved or changed.
 */
package app.checklist.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.SuccessResult
import app.data.entity.ChecklistLayerEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.repository.ImageUploadRepository
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import com.google.gson.Gson
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import sync.SyncStatus2

/**
 * An item completed with its mandatory Yes/No answer is saved in Room as a submission pending sync,
 * shown completed, and the sync service is started; without the answer, the card's
 * validateMandatoryInputs refuses it with the card's message and nothing is saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChecklistItemDetailViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private lateinit var vm: ChecklistItemDetailViewModel

    @Before
    fun open() {
        // Opened in open() and closed in close(), so each test starts from the graph loaded here.
        db = Room.databaseBuilder(context, AppDatabase::class.java, "checklist-item-detail-test.db").build()
        // Only the local side is used; this client is never called.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        // runBlocking makes the seed finish before the view model is built and starts reading.
        runBlocking {
            // Layer 7, category "Opening", one task at 09:00 in branch 100 asking a mandatory Yes/No.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "09:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Shutters open", "Opening", "NONE",
                    listOf(InputTypeEntity("Open?", true, null, "yes_no", null, "YES_NO"), InputTypeEntity("Done", true, null, "done", null, "DONE")),
                    false, false, 1,
                    RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"09:00\"]")),
                    null)),
                emptyList()
            )
        }
        // The preferences repository is built straight from the context here, not taken from the
        // stub fixture.
        vm = ChecklistItemDetailViewModel(
            db.taskDao(), db.submissionStatusDao(),
            TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
            ImageUploadRepository(db.imageUploadDao()), UserPreferencesRepository(context), context, Gson()
        )
    }

    @After
    fun close() = db.close()

    /**
     * Runs up to 200 rounds of idle, check and a 25 ms sleep, about five seconds in all, then
     * fails naming what was awaited. Idling first lets posted main-thread work run before each
     * check.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun completingAnItemWithItsMandatoryInputSavesItLocallyAsPendingSync() {
        // As the checklist_item_detail destination loads: layer id, category, layer name, branch ids, breadcrumb.
        vm.loadItems(7, "Opening", "Daily", listOf(100), "Daily")
        // Requiring both isLoading false and a non-empty list means the items read below come from
        // a finished load.
        await("the Room load") { !vm.isLoading.value && vm.filteredItems.value.isNotEmpty() }
        // The single task's 09:00 time gives exactly one slot.
        assertEquals(listOf("09:00"), vm.timeSlots.value.map { it.startTime })
        assertEquals(ChecklistItemStatus.pending, vm.filteredItems.value.single().status)

        vm.updateYesNoSelection("t1", "YES")
        // The item is read again after the answer is set, so it carries the YES selection into
        // submitCompletedTask.
        val item = vm.filteredItems.value.single()
        // What the item card's Done button runs once validateMandatoryInputs has passed.
        vm.submitCompletedTask(item)
        // SuccessResult in refreshError marks the local save as finished.
        await("the local save") { vm.refreshError.value is SuccessResult }

        val pending = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }
        assertEquals(listOf("t1"), pending.map { it.taskInstanceOwnerId })
        assertEquals(SyncStatus2.PENDING_SYNC, pending.single().syncStatus)
        // Substring check on the stored JSON, with the data as the failure message.
        assertTrue(pending.single().submissionData!!, pending.single().submissionData!!.contains("\"value\":\"YES\""))
        val shown = vm.filteredItems.value.single()
        // The shown item is completed while its syncStatus is still PENDING_SYNC, because only the
        // local save has happened.
        assertEquals(ChecklistItemStatus.completed, shown.status)
        assertEquals(SyncStatus2.PENDING_SYNC, shown.syncStatus)
        // Then the sync service is started.
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(ChecklistSyncForegroundService::class.java.name, started.component!!.className)
    }

    @Test
    fun completingWithoutTheMandatoryAnswerIsRefused() {
        vm.loadItems(7, "Opening", "Daily", listOf(100), "Daily")
        await("the Room load") { !vm.isLoading.value && vm.filteredItems.value.isNotEmpty() }

        var refused: String? = null
        // The arguments are the item, a callback that records the refusal text, and
        // submitCompletedTask as the action to run on success.
        validateMandatoryInputs(vm.filteredItems.value.single(), { refused = it }, vm::submitCompletedTask)
        // Idles once, so any work the call posted runs before the checks below.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("You must select Yes or No.", refused)
        // No pending submission and an item still pending show that the success action never ran.
        assertEquals(emptyList<Any>(), runBlocking { db.submissionStatusDao().getAllPendingSubmissions() })
        assertEquals(ChecklistItemStatus.pending, vm.filteredItems.value.single().status)
    }
}
