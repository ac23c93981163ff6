/*
 * Checks how branch fetches react to the token stored in preferences. An authorised supervisor's
 * request succeeds. A stored token that the server refuses gives an ErrorResult with the message
 * "Unauthorized" and posts an UnauthorizedError to the AppErrorViewModel handed to the API client.
 */
package network

import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.viewmodel.AppErrorViewModel
import app.viewmodel.UnauthorizedError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class AuthInterceptorTest {
    @Test
    fun theStoredTokenOpensTheUsersBranches() = runBlocking {
        val result = BranchRemoteSource(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)).fetchBranches()

        // The result's message is passed as the failure text if it is not a success.
        assertTrue(result.message, result is SuccessResult)
    }

    @Test
    fun aRefusedTokenPostsTheUnauthorizedError() = runBlocking {
        // Overwrites the stored token, so the request carries one the server does not accept.
        StubServerFixture.preferences().saveToken("expired-token")
        val errors = AppErrorViewModel()

        val result = BranchRemoteSource(StubServerFixture.api(errors)).fetchBranches()

        // LoginCoroutine tests this message to show "Login user data not found."
        assertTrue(result is ErrorResult)
        assertEquals("Unauthorized", result.message)
        // The replay cache shows that the error was emitted with no collector attached, and that
        // it holds just this one event.
        assertEquals(listOf(UnauthorizedError()), errors.eventFlow.replayCache)
    }
}
