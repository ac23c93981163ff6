package elmemex.coolplanet.ui.main

import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import elmemex.coolplanet.Semantics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * A manual time change while MainActivity runs: the manifest's TimeChangeReceiver stores the flag,
 * and MainActivity's own receiver (p0_2 kind 17) reads it on a time change and sets isTimeChangedState, which
 * MainContentLambda turns into the "You must login again" dialog.
 */
@RunWith(RobolectricTestRunner::class)
class TimeChangeLogoutTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    @After
    fun clearPreferences() = runBlocking { StubServerFixture.server; context.userSettingsDataStore.edit { it.clear() }; Unit }

    @Test
    fun manualTimeChangeLeadsToLogoutDialog() {
        val now = Calendar.getInstance()
        // 23:59 and 00:00 count as the midnight rollover, which clears the flag instead.
        assumeFalse(now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59 || now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0)
        val activity = Semantics.hiltActivity() as MainActivity
        Semantics.waitUntil(5) { false }
        assertTrue(!activity.isTimeChangedState.value)

        // Both receivers get the broadcast at once: the activity's reads the flag while the
        // manifest's writes it on IO, so the flag is awaited and the next change shows the dialog.
        val timeChanged = Intent(Intent.ACTION_TIME_CHANGED).setPackage(context.packageName)
        context.sendBroadcast(timeChanged)
        val preferences = UserPreferencesRepository(context)
        Semantics.waitUntil { runBlocking { preferences.timeChangeFlag.first() } == true }
        context.sendBroadcast(timeChanged)
        Semantics.waitUntil { activity.isTimeChangedState.value }
        assertTrue(activity.isTimeChangedState.value)
    }
}
