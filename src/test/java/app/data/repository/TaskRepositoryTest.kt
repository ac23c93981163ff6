/*
 * Exercises TaskRepository.completeTask against the stub server as the supervisor. closingTasks
 * lists the branch's tasks for today through getTaskInstancesByBranch, and the test reads that
 * list before and after the completion, so it checks the server's own record. The task must turn
 * COMPLETED, name who completed it, and hold one submission whose id and comment match the
 * completion. An unknown task id must come back as an ErrorResult.
 */
package app.data.repository

import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TaskCompleteResponse
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class TaskRepositoryTest {
    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
    private val repository = TaskRepository(
        StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), db,
        db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()
    )
    private val today = DateUtils.todayOrDefault(null)

    private fun closingTasks(): List<Task> = runBlocking {
        // Each call goes back to the server, so the second call in the test sees the state the
        // completion left.
        val result = repository.getTaskInstancesByBranch(GetTaskInstancesByBranchRequest(1, 2, today, today))
        assertTrue(result.message, result is SuccessResult)
        @Suppress("UNCHECKED_CAST")
        (result.data as ApiResponse<List<Task>>).data!!
    }

    @Test
    fun aCompletedTaskStaysCompleted() = runBlocking {
        // This takes the first PENDING task, and first throws if none is left. The fixture's
        // server keeps its state for the whole JVM, so a completed task stays completed for later
        // tests in the same run.
        val task = closingTasks().first { it.status == "PENDING" }
        val request = TaskCompletionRequest(true, "All lights off", listOf(), null, null, null, null)

        val result = repository.completeTask(task.taskInstanceId, request)

        assertTrue(result.message, result is SuccessResult)
        val submissionId = (result.data as TaskCompleteResponse).id
        val after = closingTasks().single { it.taskInstanceId == task.taskInstanceId }
        assertEquals("COMPLETED", after.status)
        assertEquals("Kamala", after.completedBy!!.firstName)
        // single() fails unless the task holds exactly one submission after the completion.
        assertEquals(submissionId, after.submissions.single().submissionId)
        assertEquals("All lights off", after.submissions.single().submissionData!!.comment)
    }

    @Test
    fun completingAnUnknownTaskIsAnError() = runBlocking {
        val result = repository.completeTask("no-such-task", TaskCompletionRequest(true, null, null, null, null, null, null))

        assertTrue(result is ErrorResult)
    }
}
