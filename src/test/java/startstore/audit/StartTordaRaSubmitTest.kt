/*
 * Drives StartTordaRaViewModel through the handler objects the form uses, with real repositories
 * over an in-memory Room database and the stub server. A YES answer on the first loaded task must
 * leave one pending submission containing true and mark the task Completed. A NO delegation is
 * refused until a responsible group is chosen, then saved with its reason, deadline and group,
 * closing the dialog and leaving the task PendingAction. Dismissing a delegation removes only that
 * task's NO filter. Saves are asynchronous, so each check polls the pending table or the view
 * model's state.
 */
package startstore.audit

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.TaskMapper
import app.data.repository.ImageUploadRepository
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.submission.SubmissionUseCase
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserGroupDto
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The start-store audit form's answers: a YES submit and a NO delegation are saved for sync; a delegation without groups is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartTordaRaSubmitTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets pending() and the DAOs run on the test thread; JUnit makes a new
     * instance per test, so each test gets an empty database, closed afterwards.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Idles the main looper and checks done up to 400 times with 20 ms between tries, which is
     * about 8 s of sleeping before failing.
     */
    private fun until(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The form's view model as Hilt builds it, with today's store audit of Kollupitiya (branch 1, layer 4) loaded. */
    private fun loadedForm(): StartTordaRaViewModel {
        val gson = Gson()
        val preferences = UserPreferencesRepository(context)
        val tasks = TaskRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val useCase = SubmissionUseCase(
            context, ImageUploadRepository(db.imageUploadDao()), tasks, TaskMapper(gson, db.submissionStatusDao()), db.taskDao(), preferences, gson,
        )
        val vm = StartTordaRaViewModel(useCase, db.submissionStatusDao(), tasks, preferences, gson)
        vm.loadTodaysTasks(4, LocalDate.now().toString(), 1L)
        // Both conditions are needed, since tasks can appear before the loading flag clears.
        until { vm.allTasks.value.isNotEmpty() && !vm.isLoading.value }
        return vm
    }

    /**
     * Reads the pending submissions synchronously from the same database the use case writes to.
     */
    private fun pending() = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }

    @Test
    fun aYesSubmitIsSavedForSyncAndShownCompleted() {
        val vm = loadedForm()
        val item = vm.allTasks.value.first()

        // Answering through the handler starts an asynchronous save, hence the wait for a pending
        // row.
        TordaRaSelectionHandler(vm, 0).invoke(item)
        until { pending().isNotEmpty() }

        // single() also asserts that the answer was saved exactly once.
        val saved = pending().single()
        assertEquals(item.taskInstanceId, saved.taskInstanceOwnerId)
        assertTrue(saved.submissionData!!, saved.submissionData!!.contains("true"))
        // The task is looked up again by id in the current list, because the status change arrives
        // in a new list value.
        until { vm.allTasks.value.first { it.taskInstanceId == item.taskInstanceId }.status == ChecklistItemStatus.Completed }
    }

    @Test
    fun aDelegationNeedsGroupsThenIsSavedWithThemAndItsDeadline() {
        val vm = loadedForm()
        val item = vm.allTasks.value.first()
        // The NO answer's delegation dialog is open for the item, with a deadline
        vm.delegationTaskId.value = item.taskInstanceId
        vm.selectedItem.value = item
        // The deadline goes in as a LocalDate and must appear as 2030-01-15 in the saved body.
        TordaRaSelectionHandler(vm, 3).invoke(LocalDate.of(2030, 1, 15))

        // No responsible group picked: refused, nothing saved
        TordaRaSelectionHandler(vm, 4).invoke("Shelf broken")
        // The refusal comes back as a pendingDialog message, not as an exception.
        assertEquals("Please select at least one responsible group", vm.pendingDialog.value)
        assertTrue(pending().isEmpty())

        // A group picked (a tap selects it from the offered groups): saved with it, the dialog closes
        val group = UserGroupDto(5, "Maintenance")
        vm.delegationGroups.value = listOf(group)
        TordaRaSelectionHandler(vm, 2).invoke(group)
        // The same reason is submitted again, and with a group picked it is now accepted.
        TordaRaSelectionHandler(vm, 4).invoke("Shelf broken")
        until { pending().isNotEmpty() }
        val body = pending().single().submissionData!!
        assertTrue(body, body.contains("Shelf broken") && body.contains("2030-01-15") && body.contains("5"))
        // The dialog closing and the id clearing follow the save, so they are polled too.
        until { !vm.showDelegationDialog.value && vm.delegationTaskId.value == null }
        assertEquals(ChecklistItemStatus.PendingAction, vm.allTasks.value.first { it.taskInstanceId == item.taskInstanceId }.status)
    }

    @Test
    fun dismissingTheDelegationDropsItsNoAnswer() {
        // No tasks are loaded; this test only touches filters and dialog state.
        val gson = Gson()
        val preferences = UserPreferencesRepository(context)
        val tasks = TaskRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val useCase = SubmissionUseCase(
            context, ImageUploadRepository(db.imageUploadDao()), tasks, TaskMapper(gson, db.submissionStatusDao()), db.taskDao(), preferences, gson,
        )
        val vm = StartTordaRaViewModel(useCase, db.submissionStatusDao(), tasks, preferences, gson)
        // NO on two items; the first one's delegation dialog is open
        ItemRemoveHandler(vm, 1).invoke("t1", "NO")
        ItemRemoveHandler(vm, 1).invoke("t2", "NO")
        vm.delegationTaskId.value = "t1"
        vm.showDelegationDialog.value = true

        // The reset acts on the task in delegationTaskId: t1's NO leaves the filters while t2's
        // stays, and the dialog state is cleared.
        TordaRaResetHandler(vm, 4).invoke()
        assertEquals(mapOf("t2" to "NO"), vm.filters.value)
        assertEquals(false, vm.showDelegationDialog.value)
        assertEquals(null, vm.delegationTaskId.value)
    }
}
