package ui.home

import android.app.Application
import android.os.Looper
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
import app.login.LoginState
import app.login.LoginViewModel
import app.viewmodel.DashboardViewModel
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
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

/** The home screen for a user signed in against the replacement server (pending: see home.list). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun noSession() = runBlocking { preferences.clearAll() }

    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }

    private fun settle(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("did not settle")
    }

    private fun logIn(nic: String) {
        val login = LoginViewModel(StubServerFixture.authRepository(), preferences, BranchRemoteSource(StubServerFixture.api()),
            db.submissionStatusDao(), db.imageUploadDao(), db)
        login.onNicChange(nic)
        login.login("test-device", "1.0.1")
        settle { login.isLoading.value == LoginState.Success }
    }

    /** The home screen in a graph of login and home, as AppNavigation composes it. */
    private fun showHome(): Pair<ComponentActivity, () -> NavHostController> {
        val api = StubServerFixture.api()
        val tasks = TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val images = ImageUploadRepository(db.imageUploadDao())
        val sync = SyncUtils(tasks, images, S3UploadService(api), BranchRepository(api), preferences,
            LogRepository(api, db, db.logEntryStatusDao(), db.submissionDao(), db.imageUploadDao()),
            db.taskDefinitionDao(), db.taskDao(), Gson(), context, BranchRemoteSource(api), UserRemoteSource(api))
        val home = HomeViewModel(context, preferences, sync, tasks, images)
        val dashboard = DashboardViewModel(preferences, ShowState())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home_screen") {
                composable("login_screen") {}
                composable("home_screen") { HomeScreen(nav, dashboard, home, ToggleState(), sync) }
            }
        }
        return activity to { nav }
    }

    @Test
    fun homeShowsTheItemsOfTheSignedInUsersCompany() {
        logIn(StubServerFixture.MANAGER)
        val (activity, _) = showHome()

        settle { Semantics.all(activity).any { Semantics.text(it) == "Checklists" } }
        Semantics.withText(activity, "Hello\nNimal")
    }

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndReturnsToLogin() {
        logIn(StubServerFixture.MANAGER)
        val (activity, nav) = showHome()
        settle { Semantics.all(activity).any { Semantics.text(it) == "LOGOUT" } }

        Semantics.click(generateSequence(Semantics.withText(activity, "LOGOUT")) { it.parent }.first {
            it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        })
        settle { Semantics.all(activity).any { Semantics.text(it) == "Yes" } }
        Semantics.click(generateSequence(Semantics.withText(activity, "Yes")) { it.parent }.first {
            it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        })

        settle { nav().currentDestination?.route == "login_screen" }
        runBlocking { assertNull(preferences.userFlow.first()) }
        assertEquals(listOf("login_screen"), nav().currentBackStack.value.mapNotNull { it.destination.route })
    }
}
