/*
 * Builds StartActionPlanViewModel on a real TaskRepository and SubmissionUseCase, backed by an
 * in-memory Room database and the supervisor's server view. It loads a store's action plan and
 * submits it once with no answers, expecting an error. It then answers one item, submits again,
 * and checks the pending submission row and the upload count. Each test gets its own database,
 * closed afterwards.
 */
package app.tasks

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.TaskMapper
import app.data.repository.ImageUploadRepository
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.state.ResultError
import app.state.ResultSuccess
import app.submission.SubmissionUseCase
import com.google.gson.Gson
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

/** The action plan: the day's items of a store come from the server; an unanswered plan is refused, an answered one saved for sync. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartActionPlanViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Polls up to 400 times, 20 ms apart, idling the main looper each round; it fails the test
     * after about eight seconds.
     */
    private fun until(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun anAnsweredActionPlanIsSavedForSyncAndAnUnansweredOneRefused() {
        val gson = Gson()
        val preferences = UserPreferencesRepository(context)
        val tasks = TaskRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val useCase = SubmissionUseCase(
            context, ImageUploadRepository(db.imageUploadDao()), tasks, TaskMapper(gson, db.submissionStatusDao()), db.taskDao(), preferences, gson,
        )
        val vm = StartActionPlanViewModel(useCase, db.submissionStatusDao(), tasks, preferences, gson)

        // Today's store audit of Kollupitiya (layer 4, branch 1), as the route opens it without a date
        vm.loadStartActionPlan(4, 1L, "")
        until { vm.actionPlans.value.isNotEmpty() && !vm.isLoading.value }

        vm.submitActionPlan(4, 1L, "")
        // Read straight away, with no wait: the unanswered plan is refused before anything
        // asynchronous runs.
        assertTrue(vm.submitResult.value is ResultError)
        // Clears the error so the wait below sees only the second submit's result.
        vm.clearSubmitResult()

        // The first non-mandatory item gets a YES and a remark.
        val item = vm.actionPlans.value.first { !it.isMandatory }
        vm.onAnswerSelected(item.taskInstanceId, "YES")
        vm.onRemarkChanged(item.taskInstanceId, "Fixed")
        vm.submitActionPlan(4, 1L, "")
        until { vm.submitResult.value != null }
        assertEquals(ResultSuccess, vm.submitResult.value)
        // Exactly one submission may be pending, the answered item's, and its data must carry the
        // remark.
        val saved = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }.single()
        assertEquals(item.taskInstanceId, saved.taskInstanceOwnerId)
        assertTrue(saved.submissionData!!, saved.submissionData!!.contains("Fixed"))
        assertEquals(1, vm.uploadFlow.value)
    }
}
