package elmemex.coolplanet.ui.main

import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import elmemex.coolplanet.Semantics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * A manual time change while a user is logged in: Android sends TIME_SET to the manifest's TimeChangeReceiver,
 * which stores the flag, and to MainActivity's own receiver (p0_2 kind 17), which awaits that flag and sets
 * isTimeChangedState, which MainContentLambda turns into the "You must login again" dialog. Its OK logs out
 * (the flag goes with the session) to the login screen, where a new login reaches home.
 */
@RunWith(RobolectricTestRunner::class)
class TimeChangeLogoutTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    @After
    fun clearPreferences() = runBlocking { StubServerFixture.server; context.userSettingsDataStore.edit { it.clear() }; Unit }

    @Test
    fun aManualTimeChangeShowsTheDialogWhoseOkLogsOutToALoginThatReachesHome() {
        val now = Calendar.getInstance()
        // 23:59 and 00:00 count as the midnight rollover, which clears the flag instead.
        assumeFalse(now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59 || now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0)
        val activity = Semantics.logInFromStart(StubServerFixture.MANAGER) as MainActivity
        val shown = { ShadowDialog.getLatestDialog()?.isShowing == true &&
            DialogSemantics.all().any { DialogSemantics.text(it) == "You have changed date or time. You must login again" } }

        context.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(context.packageName))
        Semantics.waitUntil { shown() }
        assertTrue(shown())

        DialogSemantics.click(DialogSemantics.clickable("OK"))
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "LOGIN" } }
        assertFalse(shown())
        val preferences = UserPreferencesRepository(context)
        runBlocking { assertNull(preferences.authToken.first()); assertNull(preferences.timeChangeFlag.first()) }

        Semantics.logIn(activity, StubServerFixture.MANAGER)
        assertFalse(activity.isTimeChangedState.value || shown())
    }
}
