/*
 * Drives the login UI through its semantics tree rather than calling the view model directly. A
 * LoginViewModel backed by an in-memory database and the stub server's repositories is shown by a
 * ComponentActivity, which hosts a two-route NavHost starting at login_screen. The test types the
 * manager's NIC into the only text field, taps the button and waits for the home route's text.
 * Preferences are cleared before and after, so a stored session neither skips the screen nor leaks
 * into later tests.
 */
package app.login

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.navigation.NavigateAction
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login screen: the NIC typed into its field and its Login button log in and lead to home_screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()

    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }

    @Test
    fun typingANicAndTappingLoginReachesHome() {
        // Clearing here as well as in @After removes any session an earlier test left in the
        // shared preferences, so the screen starts logged out.
        runBlocking { preferences.clearAll() }
        val vm = LoginViewModel(StubServerFixture.authRepository(), preferences, BranchRemoteSource(StubServerFixture.api()),
            db.submissionStatusDao(), db.imageUploadDao(), db)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The graph's two routes, with the login destination's own success action (NavigateAction 0).
            val nav = rememberNavController()
            NavHost(nav, "login_screen") {
                composable("login_screen") { LoginScreen(vm, remember(nav) { NavigateAction(nav, 0) }, {}, {}) }
                composable("home_screen") { Text("home reached") }
            }
        }
        // The field exists only after the first composition, so the test polls for a node with a
        // SetText action before using it.
        Semantics.waitUntil { Semantics.all(activity).any { it.config.contains(SemanticsActions.SetText) } }

        val field = Semantics.all(activity).first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(StubServerFixture.MANAGER))
        // loginState holds the typed NIC. Waiting for it confirms the SetText reached the view
        // model before the button is tapped.
        Semantics.waitUntil { vm.loginState.value == StubServerFixture.MANAGER }
        // The Login button draws its label in capitals.
        Semantics.click(Semantics.withText(activity, "LOGIN"))

        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it) == "home reached" } }
        Semantics.withText(activity, "home reached")
        // userId comes from the session the view model stored, so it must equal the NIC that was
        // typed.
        assertEquals(StubServerFixture.MANAGER, runBlocking { preferences.userId.first() })
    }
}
