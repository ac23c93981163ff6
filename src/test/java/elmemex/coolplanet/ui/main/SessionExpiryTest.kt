package elmemex.coolplanet.ui.main

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Session expiry while MainActivity runs: with a user signed in, AutoLogoutChecker (kind 4, relaunched
 * whenever the logout time or the user changes) finds the logout time passed and raises the flag that
 * MainContentLambda turns into the "Token expired" dialog, whose OK logs out (DashboardViewModel.refreshData).
 */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = UserPreferencesRepository(context)

    @Before
    @After
    fun noSession() = runBlocking { StubServerFixture.server; preferences.clearAll() }

    @Test
    fun aPassedLogoutTimeOpensTheTokenExpiredDialogWhoseOkLogsOut() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        db.close()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dashboard = activity.mainViewModel
        Semantics.waitUntil { dashboard.detailFlow.value != null }
        val expired = { ShadowDialog.getLatestDialog()?.isShowing == true &&
            DialogSemantics.all().any { DialogSemantics.text(it) == "Token expired. Please login again" } }
        // A logout time still ahead keeps the session.
        dashboard.errorState.value = System.currentTimeMillis() + 3_600_000
        Semantics.waitUntil(3) { false }
        assertTrue(!expired())

        dashboard.errorState.value = System.currentTimeMillis() - 1_000
        Semantics.waitUntil { expired() }
        assertTrue(expired())

        DialogSemantics.click(DialogSemantics.clickable("OK"))
        Semantics.waitUntil { runBlocking { preferences.userFlow.first() } == null }
        runBlocking { assertNull(preferences.userFlow.first()) }
        runBlocking { assertNull(preferences.authToken.first()) }
    }
}
