/*
 * Checks that MainActivity notices an expired session and logs out. Each test logs the MANAGER in
 * through the fixture and then makes the session old by writing a login timestamp eight days in
 * the past. In the first test this happens while the activity runs; in the second it happens
 * before the activity starts. The expiry dialog is detected by the latest shadow dialog showing
 * the "Token expired" text. After OK, the login screen must appear and the stored session must be
 * gone. noSession runs before and after each test, starting the stub server and clearing the
 * shared DataStore.
 */
package elmemex.coolplanet.ui.main

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import app.login.LOGIN_TIMESTAMP_KEY
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Session expiry while MainActivity runs: the login time the login stored reaches DashboardViewModel.errorFlow
 * (ChecklistCollector kind 0 -> ValueSink kind 6); AutoLogoutChecker (kind 4) finds it older than the user's
 * refreshTokenExpiryDate days and raises the "Token expired" dialog, whose OK logs out (refreshData) to login.
 */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    /**
     * Reads the same DataStore the app writes, so the asserts see the app's logout.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = UserPreferencesRepository(context)

    /**
     * StubServerFixture.server is touched so the stub server is running before any activity
     * starts.
     */
    @Before
    @After
    fun noSession() = runBlocking { StubServerFixture.server; context.userSettingsDataStore.edit { it.clear() }; Unit }

    @Test
    fun aLoginOlderThanTheUsersExpiryOpensTheTokenExpiredDialogWhoseOkLogsOutToLogin() {
        // A throwaway in-memory database; main-thread queries are allowed because logIn runs on
        // the test thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        // Closed right after the login.
        db.close()

        val activity = Semantics.hiltActivity() as MainActivity
        val dashboard = activity.mainViewModel
        // Both must hold: a dialog is showing and it carries the expiry text. Either alone could
        // come from another dialog.
        val expired = { ShadowDialog.getLatestDialog()?.isShowing == true &&
            DialogSemantics.all().any { DialogSemantics.text(it) == "Token expired. Please login again" } }
        // Just logged in: the session (the seed gives seven days) is live.
        Semantics.waitUntil { dashboard.errorFlow.value != null && dashboard.detailFlow.value != null }
        // A short wait in which the checker could raise the dialog. The assertion after it shows
        // that the dialog stayed away for a fresh login.
        Semantics.waitUntil(3) { expired() }
        assertFalse(expired())

        // 8 × 86,400,000 ms = 691,200,000 ms, one day past the seven-day expiry, written while the
        // activity is running.
        runBlocking { context.userSettingsDataStore.edit { it[LOGIN_TIMESTAMP_KEY] = System.currentTimeMillis() - 8 * 86_400_000L } }
        // The running checker must pick up the changed timestamp by itself.
        Semantics.waitUntil { expired() }
        assertTrue(expired())

        DialogSemantics.click(DialogSemantics.clickable("OK"))
        // Waits until a laid-out view shows LOGIN.
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "LOGIN" } }
        Semantics.withText(activity, "LOGIN")
        // Logout cleared the stored user as well as the token.
        runBlocking { assertNull(preferences.userFlow.first()) }
        runBlocking { assertNull(preferences.authToken.first()) }
    }

    @Test
    fun aRestartWithAnExpiredSessionShowsTokenExpiredWhoseOkLandsOnLoginFromWhichALoginReachesHomeAlone() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        db.close()
        // The timestamp is backdated before the activity starts, so the check on start-up already
        // finds the session expired.
        runBlocking { context.userSettingsDataStore.edit { it[LOGIN_TIMESTAMP_KEY] = System.currentTimeMillis() - 8 * 86_400_000L } }

        val activity = Semantics.hiltActivity()
        val expired = { ShadowDialog.getLatestDialog()?.isShowing == true &&
            DialogSemantics.all().any { DialogSemantics.text(it) == "Token expired. Please login again" } }
        Semantics.waitUntil { expired() }
        DialogSemantics.click(DialogSemantics.clickable("OK"))
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "LOGIN" } }
        Semantics.withText(activity, "LOGIN")
        // The token is gone before the new login, so the next step needs a real login.
        runBlocking { assertNull(preferences.authToken.first()) }
        // Logging in again in the same app: home, with the login screen gone
        Semantics.logIn(activity, StubServerFixture.MANAGER)
        // Allows five for the home screen to replace the login screen.
        Semantics.waitUntilLaidOut(activity, 5) { Semantics.all(activity).none { Semantics.text(it) == "LOGIN" } }
        // No LOGIN text may remain once home is shown.
        assertTrue(Semantics.all(activity).none { Semantics.text(it) == "LOGIN" })
    }
}
