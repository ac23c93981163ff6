/*
 * Calls fetchAppVersion through a Retrofit client from StubServerFixture that carries no user, and
 * checks that the call succeeds and that the Android version field reads 1. The result's message
 * is used as the assertion message, so a failure shows the reason the call returned.
 */
package app.data.repository

import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.AppVersionDto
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
class AppVersionRepositoryTest {
    @Test
    fun updateCheckReadsTheServersVersionBeforeLogin() = runBlocking {
        // The ApiService is created straight from retrofit() rather than apiAs, so the call is
        // made with no user, as happens before login.
        val result = AppVersionRepository(StubServerFixture.retrofit().create(ApiService::class.java)).fetchAppVersion()

        assertTrue(result.message, result is SuccessResult)
        @Suppress("UNCHECKED_CAST")
        assertEquals("1", (result.data as ApiResponse<AppVersionDto>).data!!.androidAppVersion)
    }
}
