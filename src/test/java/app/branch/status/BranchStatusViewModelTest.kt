/*
 * Checks that the dashboard view model, reading through a branch remote source over the stub
 * server's supervisor client, turns one category's tasks into completion stats for each branch.
 * The test first completes a task through that same client. It then calls fetchData and pumps the
 * main looper until loading ends, so the stats are read only after the view model's background
 * work has posted back.
 */
package app.branch.status

import android.os.Looper
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import elmemex.coolplanet.data.dto.BranchCategoryStats
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class BranchStatusViewModelTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own client signed in as
     * the stub server's supervisor, and the view model below reads through that client.
     */
    private val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
    private val viewModel = DashboardViewModel(BranchRemoteSource(api), ShowState())
    private val today = DateUtils.todayOrDefault(null)

    @Test
    fun loadsEachBranchsCompletionOfTheCategory() {
        // Kollupitiya's one Hygiene task of the opening layer is done (other tests may complete other branches')
        val hygiene = runBlocking { api.getTasksByBranches(GetTasksByBranchesRequest(listOf(1), today, 1, "Hygiene")) }
        // single() fails the test unless the query returns exactly one task, so the 100%
        // expectation below rests on that one task being completed.
        val taskId = hygiene.body()!!.data!!.tasks.single().taskInstanceId
        runBlocking { api.completeTask(taskId, TaskCompletionRequest(true, null, listOf(), null, null, null, null)) }

        viewModel.fetchData(1, "Hygiene", listOf(1, 2, 3), today)
        // The do-while runs at least one sleep-and-idle pass, so results posted even before
        // loadingState first turns true are still drained.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (viewModel.loadingState.value == true)

        assertNull(viewModel.messageState.value)
        @Suppress("UNCHECKED_CAST")
        val stats = viewModel.checklistState.value as List<BranchCategoryStats>
        // The expected order follows the branch ids 1, 2, 3 given to fetchData.
        assertEquals(listOf("Colombo", "Kandy", "Galle"), stats.map { it.district })
        val kollupitiya = stats[0].categories.single()
        assertEquals("Hygiene", kollupitiya.categoryName)
        assertEquals(100.0, kollupitiya.percentageCompleted, 0.0)
        assertEquals(1, kollupitiya.completedSlots)
    }
}
