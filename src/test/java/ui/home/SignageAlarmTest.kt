/*
 * Signs a supervisor in from the start screen and collects the task ids from every
 * AlarmSoundService intent the app starts. The test expects exactly 77 and then 205. Each poll
 * drains the started-service queue, so an intent is counted once, and the poll ends as soon as two
 * ids are gathered. Preferences are cleared after the test, so no session carries over.
 */
package ui.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.background.AlarmSoundService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Floor Supervisor's home sounds the signage alarm (TRIGGER_SIGNAGE_ALARM) for models 77 and 205 once. */
@RunWith(RobolectricTestRunner::class)
class SignageAlarmTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun noSession() = runBlocking { StubServerFixture.preferences().clearAll() }

    @Test
    fun aFloorSupervisorsHomeSoundsTheSignageAlarmForModels77And205() {
        Semantics.logInFromStart(StubServerFixture.SUPERVISOR)
        val models = ArrayList<Int>()
        Semantics.waitUntil(10) {
            // generateSequence stops at the first null, when no started service is left; services
            // of other classes are consumed but skipped.
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == AlarmSoundService::class.java.name }
                .forEach { models += it.getIntegerArrayListExtra("EXTRA_TASK_IDS")!! }
            models.size >= 2
        }
        assertEquals(listOf(77, 205), models)
    }
}
