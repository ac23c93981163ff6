/*
 * Checks that DashboardViewModel.refreshData ends a session. After a stub-server login, it empties
 * the stored preferences and signals login_screen through dialogFlow, and onLogoutSuccess then
 * leaves only login_screen on a NavHostController. Each test clears preferences before and after,
 * because the DataStore-backed values outlive a test in the same JVM. settle drains the main
 * looper so the view model's coroutines can finish.
 */
package app.viewmodel

import android.app.Application
import android.os.Looper
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import app.login.LOGIN_TIMESTAMP_KEY
import app.navigation.NavigateAction
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Logout (DashboardViewModel.refreshData, the home drawer's and the session dialog's action). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogoutTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)
    /**
     * Main-thread queries are allowed because Robolectric runs the test body on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun noSession() = runBlocking { preferences.clearAll() }

    /** No session is left for the tests that run after these in the same JVM. */
    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }

    /**
     * Up to 400 rounds of looper idling with a 20 ms sleep, about 8 s, before failing.
     */
    private fun settle(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("did not settle")
    }


    @Test
    fun loggingOutClearsTheStoredSessionAndOpensLoginWithNothingBehindIt() {
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        runBlocking { assertNotNull(preferences.userFlow.first()) }
        // The graph holds only the two routes whose back-stack order is asserted. ComposeNavigator
        // is added before the graph is set, because composable destinations need it.
        val nav = NavHostController(context).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "login_screen") {
                composable("login_screen") {}
                composable("home_screen") {}
            }
        }
        NavigateAction(nav, 0).invoke() // the login: home, with login_screen taken off
        val vm = DashboardViewModel(preferences, ShowState())

        vm.refreshData()
        // dialogFlow naming login_screen is the point at which the stored session is gone.
        settle { vm.dialogFlow.value == "login_screen" }
        vm.onLogoutSuccess(nav)

        // After logout only login_screen is left, so Back cannot return to home.
        assertEquals(listOf("login_screen"), nav.currentBackStack.value.mapNotNull { it.destination.route })
        NavigateAction(nav, 0).invoke() // a second login
        // A fresh login replaces login_screen, leaving home alone on the stack.
        assertEquals(listOf("home_screen"), nav.currentBackStack.value.mapNotNull { it.destination.route })
        runBlocking {
            assertNull(preferences.authToken.first())
            assertNull(preferences.userId.first())
            assertNull(preferences.userFlow.first())
            assertNull(preferences.branchesFlow.first())
            // The login timestamp lives in the separate userSettingsDataStore, so it is read
            // there.
            assertNull(context.userSettingsDataStore.data.first()[LOGIN_TIMESTAMP_KEY])
        }
    }

    @Test
    fun loggingOutAlsoDropsTheUsersAndGroupsStoredForTheSession() {
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        // The users as the sync's master-data step stores them; the groups are stored at login.
        runBlocking { preferences.saveUsers(listOf(preferences.userFlow.first()!!)) }
        runBlocking { assertNotNull(preferences.groupsFlow.first()) }
        val vm = DashboardViewModel(preferences, ShowState())

        vm.refreshData()
        settle { vm.dialogFlow.value == "login_screen" }

        runBlocking {
            assertNull(preferences.usersFlow.first())
            assertNull(preferences.groupsFlow.first())
        }
    }
}
