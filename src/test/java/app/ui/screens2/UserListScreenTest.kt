package app.ui.screens2

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import app.userlist.UserListViewModel
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user list (user_list_screen) shows the server's users of the manager's branches by status tab and search word. */
@RunWith(RobolectricTestRunner::class)
class UserListScreenTest {
    private var opened: UserListViewModel? = null

    @After
    fun logOut() = runBlocking {
        opened?.viewModelScope?.cancel()
        StubServerFixture.preferences().clearAll()
    }

    @Test
    fun theTabsShowTheUsersOfTheirStatusAndTheSearchWordNarrowsThem() {
        val api = StubServerFixture.apiAs(StubServerFixture.MANAGER)
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest(StubServerFixture.MANAGER, "test-device", "1.0.1")) }
        runBlocking { StubServerFixture.preferences().saveUser((login.data as LoginResponse).user) }
        val viewModel = UserListViewModel(UserRemoteSource(api), StubServerFixture.preferences(), BranchRemoteSource(api))
        opened = viewModel

        val activity = Semantics.hiltActivity()
        val nav = NavHostController(activity).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        activity.setContent { UserListScreen(nav, viewModel, onBack = {}) }

        // Lay out what the last recomposition changed first: lazy lists compose their items there.
        val shown = { Semantics.root(activity).measureAndLayoutForTest(); listOf("Nimal Perera", "Kamala Silva", "Sunil Fernando", "Ruwan Jayasinghe").filter { n -> Semantics.all(activity).any { Semantics.text(it).startsWith(n) } } }

        // The first tab is Pending: of the seed's users in the manager's branches only Ruwan is pending.
        Semantics.waitUntil { shown().isNotEmpty() }
        assertEquals(listOf("Ruwan Jayasinghe"), shown())

        Semantics.click(Semantics.withText(activity, "Active"))
        // Nimal, a Manager (group 5), is one of the groups the list leaves out.
        Semantics.waitUntil { "Kamala Silva" in shown() }
        assertEquals(listOf("Kamala Silva", "Sunil Fernando"), shown())

        // The search word matches names, NIC and contact number, in any case.
        val search = Semantics.all(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        search.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("kam"))
        Semantics.waitUntil { shown().size == 1 }
        assertEquals(listOf("Kamala Silva"), shown())
    }
}
