/*
 * Checks LogRepository against the stub server. StubServerFixture.apiAs signs the supervisor in
 * and gives the client, and the repository is built from that client and the app database's DAOs.
 * It posts a grooming log entry for one seeded task and expects a SuccessResult whose
 * LogEntryResponse names the same task instance.
 */
package app.data.repository

import androidx.test.core.app.ApplicationProvider
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.LogEntryResponse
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
class LogRepositoryTest {
    @Test
    fun aGroomingLogEntryIsPostedForTheTask() = runBlocking {
        val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        val repository = LogRepository(api, db, db.logEntryStatusDao(), db.submissionDao(), db.imageUploadDao())
        val taskId = "1001" // the first task of the seed

        val result = repository.logEntry(taskId, mapOf("target_employee" to "199503030003", "completed" to "true"))

        // result.message is used as the failure text, so a failing call shows the message the
        // repository gave with its result.
        assertTrue(result.message, result is SuccessResult)
        assertEquals(taskId, (result.data as LogEntryResponse).taskInstanceId)
    }
}
