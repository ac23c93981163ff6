/*
 * Composes HomeScreen in a Hilt test activity inside a three-route NavHost and drives it through
 * its semantics tree against the stub server. Preferences are cleared before and after each test.
 * Each test logs a user in through the fixture before showHome, which builds HomeViewModel and
 * SyncUtils over this test's in-memory database. The drawer's Sync must reach the sync status
 * route. The bottom bar's Sync must ask through a dialog, then end with one "Sync complete!" toast
 * and an idle status. Logout must ask too, then leave only the login route on the back stack and
 * no stored user.
 */
package ui.home

import android.app.Application
import android.os.Looper
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.checklist2.SyncUtils
import app.checklist2.ToggleState
import app.data.repository.BranchRemoteSource
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import app.viewmodel.DashboardViewModel
import com.google.gson.Gson
import app.compose.DialogSemantics
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.SyncStatus
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The home screen for a user signed in against the replacement server, in a graph of login, home and
 * sync status as AppNavigation composes it: the company's home items, the drawer (its sync entry opens
 * the sync status, its logout ends the session) and the bottom bar's manual sync.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)
    /**
     * Each test instance gets its own in-memory database; main-thread queries are allowed for the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun noSession() = runBlocking { preferences.clearAll() }

    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }


    /**
     * nav is a function because the controller is only assigned during composition, after showHome
     * has returned.
     */
    private class Home(val activity: ComponentActivity, val nav: () -> NavHostController, val vm: HomeViewModel)

    private fun showHome(): Home {
        val api = StubServerFixture.api()
        val tasks = TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val images = ImageUploadRepository(db.imageUploadDao())
        /**
         * Every remote part shares one API client, so all calls reach the same stub server.
         */
        val sync = SyncUtils(tasks, images, S3UploadService(api), BranchRepository(api), preferences,
            LogRepository(api, db, db.logEntryStatusDao(), db.submissionDao(), db.imageUploadDao()),
            db.taskDefinitionDao(), db.taskDao(), Gson(), context, BranchRemoteSource(api), UserRemoteSource(api))
        val home = HomeViewModel(context, preferences, sync, tasks, images)
        val dashboard = DashboardViewModel(preferences, ShowState())
        // The screen composes first and the stored user loads after, as in the app.
        val activity = Semantics.hiltActivity()
        /**
         * lateinit because rememberNavController can only run inside setContent; reading nav
         * before the first composition throws.
         */
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home_screen") {
                composable("login_screen") {}
                // The other two routes compose nothing, so only the route change is observed.
                composable("home_screen") { HomeScreen(nav, dashboard, home, ToggleState(), sync) }
                composable("sync_status_screen") {}
            }
        }
        return Home(activity, { nav }, home)
    }

    /**
     * Walks up from a text node to the nearest ancestor with a click action; first() throws if
     * there is none.
     */
    private fun clickable(n: SemanticsNode): SemanticsNode =
        generateSequence(n) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }

    /** The drawer's and the bottom bar's "Sync": the drawer lies left of the screen while closed. */
    private fun syncItems(activity: ComponentActivity) =
        Semantics.all(activity).filter { Semantics.text(it) == "Sync" }.map(::clickable).sortedBy { it.boundsInRoot.left }

    @Test
    fun homeShowsTheCompanysItemsAndTheDrawersSyncOpensTheSyncStatus() {
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        val home = showHome()

        Semantics.waitUntil { Semantics.all(home.activity).any { Semantics.text(it) == "Checklists" } }
        // Looks up the greeting with the manager's first name; the result is not used beyond
        // finding it.
        Semantics.withText(home.activity, "Hello\nNimal")
        Semantics.click(syncItems(home.activity).first())

        Semantics.waitUntil { home.nav().currentDestination?.route == "sync_status_screen" }
        assertEquals("sync_status_screen", home.nav().currentDestination?.route)
    }

    @Test
    fun theBottomBarsSyncAsksFirstThenSyncs() {
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given internet capability before the screen is built, because the
        // sync refuses to start offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val home = showHome()
        Semantics.waitUntil { Semantics.all(home.activity).any { Semantics.text(it) == "Hello\nKamala" } }

        Semantics.click(syncItems(home.activity).last())
        // The dialog appears later, so runCatching retries the lookup until YES is found.
        Semantics.waitUntil(5) { runCatching { DialogSemantics.clickable("YES") }.isSuccess }
        // Asking alone starts nothing: the status is still Idle before YES.
        assertEquals(SyncStatus.Idle, home.vm.syncStatus.value)
        DialogSemantics.click(DialogSemantics.clickable("YES"))

        Semantics.waitUntil { ShadowToast.showedToast("Sync complete!") }
        // Exactly one toast is shown, and the status is back at Idle after the successful run.
        assertEquals(listOf(1, SyncStatus.Idle), listOf(ShadowToast.shownToastCount(), home.vm.syncStatus.value))
    }

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndReturnsToLogin() {
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        val home = showHome()
        Semantics.waitUntil { Semantics.all(home.activity).any { Semantics.text(it) == "LOGOUT" } }

        // LOGOUT's text node is lifted to its clickable ancestor before the click.
        Semantics.click(clickable(Semantics.withText(home.activity, "LOGOUT")))
        Semantics.waitUntil(5) { runCatching { DialogSemantics.clickable("YES") }.isSuccess }
        DialogSemantics.click(DialogSemantics.clickable("YES"))

        Semantics.waitUntil { home.nav().currentDestination?.route == "login_screen" }
        // The first value of userFlow is null once logout has cleared the stored user.
        runBlocking { assertNull(preferences.userFlow.first()) }
        // Entries without a route are dropped; only login_screen may remain, so home was removed
        // from the stack.
        assertEquals(listOf("login_screen"), home.nav().currentBackStack.value.mapNotNull { it.destination.route })
    }
}
