/*
 * Fetches tasks for branch 1, today's date, layer 1 and the Hygiene category, once as a supervisor
 * and once with no user. The authorized call must return the layer name, a non-empty list of
 * Hygiene tasks, and the first task's input types in the order the server gives them. The call
 * without a user must turn into an ErrorResult whose message mentions Unauthorized.
 */
package app.data.repository

import app.checklist2.DateUtils
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.dto.GetTasksByBranchesResponse
import elmemex.coolplanet.data.network.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class BranchRepositoryTest {
    /**
     * Both tests share this request; todayOrDefault(null) gives today's date, so the server is
     * asked about the current day.
     */
    private val request = GetTasksByBranchesRequest(listOf(1), DateUtils.todayOrDefault(null), 1, "Hygiene")

    @Test
    fun fetchesTodaysTasksOfACategory() = runBlocking {
        val result = BranchRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)).fetchTasksByBranches(request)

        assertTrue(result is SuccessResult)
        @Suppress("UNCHECKED_CAST")
        val data = (result.data as ApiResponse<GetTasksByBranchesResponse>).data!!
        assertEquals("Opening Checklist", data.layerName)
        assertTrue(data.tasks.isNotEmpty())
        // The list was checked as non-empty just above, so all cannot pass on an empty result.
        assertTrue(data.tasks.all { it.definition.category.name == "Hygiene" })
        // The input types are compared as a list, so their order counts as well as their content.
        assertEquals(listOf("YES_NO", "PHOTO", "DONE"), data.tasks.first().definition.inputType!!.map { it.type })
    }

    @Test
    fun aCallWithoutTokenIsAnUnauthorizedError() = runBlocking {
        // A client built straight from retrofit() carries no user, so the server turns the call
        // down.
        val api = StubServerFixture.retrofit().create(ApiService::class.java)

        val result = BranchRepository(api).fetchTasksByBranches(request)

        // LoadTasksCoroutine sends the user to login on an ErrorResult whose message says Unauthorized.
        assertTrue(result is ErrorResult)
        // The message is also used as the assertion text, so a failure shows what came back.
        assertTrue(result.message, result.message.contains("Unauthorized"))
    }
}
