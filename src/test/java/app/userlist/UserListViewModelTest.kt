package app.userlist

import android.os.Looper
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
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
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class UserListViewModelTest {
    // The DataStore outlives the test; the stored session must not leak into the other tests.
    private var opened: UserListViewModel? = null

    @After
    fun logOut() = runBlocking {
        opened?.viewModelScope?.cancel()
        StubServerFixture.preferences().clearAll()
    }

    @Test
    fun theListShowsTheServersUsersOfTheManagersBranchesOutsideTheExcludedGroups() {
        // The manager (branches 1 and 2) signs in and is stored as the app stores him.
        val api = StubServerFixture.apiAs(StubServerFixture.MANAGER)
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest(StubServerFixture.MANAGER, "test-device", "1.0.1")) }
        runBlocking { StubServerFixture.preferences().saveUser((login.data as LoginResponse).user) }

        val viewModel = UserListViewModel(UserRemoteSource(api), StubServerFixture.preferences(), BranchRemoteSource(api))
        opened = viewModel
        val deadline = System.currentTimeMillis() + 10_000
        while ((viewModel.isLoading.value || viewModel.users.value.isEmpty()) && viewModel.errorMessage.value == null &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Asha and Nimal share the branches but are a Super Admin (group 1) and a Manager (group 5), so they are left out.
        assertEquals(null, viewModel.errorMessage.value)
        assertEquals(
            listOf("199202020002", "199503030003", "199804040004"),
            viewModel.users.value.mapNotNull { it.nic }.sorted()
        )
    }
}
