package app.ui.screens2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.checklist.user.UserFormViewModel
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import app.userlist.UserListViewModel
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserClickHandlerTest {
    @After
    fun logOut() = runBlocking { StubServerFixture.preferences().clearAll() }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aCardClickSavesTheUserAndOpensTheUpdateFormWithIt() {
        val api = StubServerFixture.apiAs(StubServerFixture.MANAGER)
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest(StubServerFixture.MANAGER, "test-device", "1.0.1")) }
        runBlocking { StubServerFixture.preferences().saveUser((login.data as LoginResponse).user) }
        val list = UserListViewModel(UserRemoteSource(api), StubServerFixture.preferences(), BranchRemoteSource(api))
        idleUntil { list.users.value.isNotEmpty() }
        val sunil = list.users.value.first { it.nic == "199503030003" }

        // The list and the form as routes of one graph, as the app's navigation has them.
        lateinit var navController: NavHostController
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            navController = rememberNavController()
            NavHost(navController, startDestination = "user_list_screen") {
                composable("user_list_screen") { Text("list") }
                composable("user_update_screen") { Text("form") }
            }
        }
        idleUntil { navController.currentDestination != null }

        UserClickHandler(activity.lifecycleScope, list, navController).invoke(sunil)
        idleUntil { navController.currentDestination?.route == "user_update_screen" }

        assertEquals("user_update_screen", navController.currentDestination?.route)
        assertEquals("199503030003", runBlocking { StubServerFixture.preferences().selectedUserFlow.first() }?.nic)
        // The form opened there loads the clicked user.
        val form = UserFormViewModel(UserRemoteSource(api), StubServerFixture.preferences(), SavedStateHandle())
        idleUntil { form.permissionSelectionsFlow.value.isNotEmpty() } // loaded: the last step of loadUser
        assertEquals("Sunil", form.firstNameFlow.value)
        assertEquals("199503030003", form.nicFlow.value)
    }
}
