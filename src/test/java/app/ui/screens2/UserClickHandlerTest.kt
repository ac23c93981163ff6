/*
 * Signs the manager in against the stub server and stores the user, then loads a UserListViewModel
 * and picks a user by NIC. UserClickHandler runs on a main-dispatcher scope with a nav controller
 * holding two routes. The test checks the new route and the stored selected user. It also checks
 * that a new UserFormViewModel loads that same user. Every scope started is recorded in cleanUp,
 * so the @After method can cancel it before the session is cleared.
 */
package app.ui.screens2

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.checklist.user.UserFormViewModel
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import app.userlist.UserListViewModel
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import kotlinx.coroutines.flow.first
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserClickHandlerTest {
    /**
     * Each scope is registered right after it is created, so it is cancelled even when a later
     * assertion fails.
     */
    private val cleanUp = mutableListOf<() -> Unit>()

    // The view models and the click's scope end with the test, then the session goes.
    @After
    fun logOut() = runBlocking {
        // Scopes are cancelled before clearAll, so no view-model coroutine is still running when
        // the stored session is removed.
        cleanUp.forEach { it() }
        StubServerFixture.preferences().clearAll()
    }

    /**
     * This polls for up to 10 s, draining the main looper every 20 ms. Unlike a hard failure, it
     * returns silently on timeout and leaves the reporting to the assertions that follow.
     */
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
        // The logged-in user is saved before the list view model is built from these preferences.
        runBlocking { StubServerFixture.preferences().saveUser((login.data as LoginResponse).user) }
        val list = UserListViewModel(UserRemoteSource(api), StubServerFixture.preferences(), BranchRemoteSource(api))
        cleanUp += { list.viewModelScope.cancel() }
        // Users arrive asynchronously, so the test waits for a non-empty list.
        idleUntil { list.users.value.isNotEmpty() }
        // first() throws if Sunil's NIC is missing from the list, which fails the test.
        val sunil = list.users.value.first { it.nic == "199503030003" }

        // The list and the form as routes of one graph, as the app's navigation has them.
        val navController = NavHostController(ApplicationProvider.getApplicationContext()).apply {
            // The navigator must be added before the graph that uses composable destinations.
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "user_list_screen") {
                composable("user_list_screen") { }
                composable("user_update_screen") { }
            }
        }
        // Work on this scope runs on the main looper, which idleUntil drains.
        val scope = CoroutineScope(Dispatchers.Main)
        cleanUp += { scope.cancel() }

        // The handler receives the scope, the list view model and the controller, and is invoked
        // with the picked user.
        UserClickHandler(scope, list, navController).invoke(sunil)
        idleUntil { navController.currentDestination?.route == "user_update_screen" }

        assertEquals("user_update_screen", navController.currentDestination?.route)
        // The selection is read back from preferences, checking that the click stored Sunil.
        assertEquals("199503030003", runBlocking { StubServerFixture.preferences().selectedUserFlow.first() }?.nic)
        // The form opened there loads the clicked user.
        val form = UserFormViewModel(UserRemoteSource(api), StubServerFixture.preferences(), SavedStateHandle())
        cleanUp += { form.viewModelScope.cancel() }
        idleUntil { form.permissionSelectionsFlow.value.isNotEmpty() } // loaded: the last step of loadUser
        // The first name and NIC together confirm the form loaded the clicked user and not another
        // one.
        assertEquals("Sunil", form.firstNameFlow.value)
        assertEquals("199503030003", form.nicFlow.value)
    }
}
