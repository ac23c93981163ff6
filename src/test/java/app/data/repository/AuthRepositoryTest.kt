/*
 * Exercises the authentication repository from StubServerFixture against its server. A known NIC
 * logs in and gets a non-blank token, a first name and a group. An unknown NIC comes back as an
 * ErrorResult carrying the server's message. A registration is then read back from the user list,
 * where the new user shows as pending with the requested branch named.
 */
package app.data.repository

import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import elmemex.coolplanet.data.dto.RegisterRequest
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class AuthRepositoryTest {
    /**
     * One repository is shared by all three tests in this class.
     */
    private val auth = StubServerFixture.authRepository()

    @Test
    fun loginWithAKnownNicGivesTokenAndUser() = runBlocking {
        val result = auth.login(LoginRequest(StubServerFixture.SUPERVISOR, "device-1", "1.0.1"))

        assertTrue(result.message, result is SuccessResult)
        val login = result.data as LoginResponse
        assertTrue(login.accessToken.isNotBlank())
        assertEquals("Kamala", login.user.firstName)
        // Groups are compared by name only, as an ordered list.
        assertEquals(listOf("Floor Supervisor"), login.user.groups.map { it.groupName })
    }

    @Test
    fun aWrongNicIsRefusedWithTheServersMessage() = runBlocking {
        val result = auth.login(LoginRequest("200099999999", "device-1", "1.0.1"))

        // The failure is an ErrorResult rather than an exception, and its message is the server's
        // text unchanged.
        assertTrue(result is ErrorResult)
        assertEquals("Invalid NIC. No user is registered with this NIC.", result.message)
    }

    @Test
    fun aRegisteredUserAppearsInTheUserListAsPending() = runBlocking {
        val request = RegisterRequest(
            nic = "200105050011", firstName = "Dilani", lastName = "Ranasinghe", contactNo = "0712345678",
            dob = "2001-05-05T00:00:00.000Z", gender = "female", password = "CHANGE_ME_PASSWORD",
            groups = listOf(7), branches = listOf(2), deviceId = "device-2"
        )

        // Only the success of registration is checked here; its effect is read back below.
        assertTrue(auth.register(request) is SuccessResult)

        // The user list is read through a separate client acting as MANAGER, not through the
        // repository that did the registration.
        val users = UserRemoteSource(StubServerFixture.apiAs(StubServerFixture.MANAGER)).fetchUsers()
        @Suppress("UNCHECKED_CAST")
        val dilani = ((users as SuccessResult).data as ApiResponse<List<UserDto>>).data!!.single { it.nic == "200105050011" }
        assertEquals("pending", dilani.status)
        // Branch id 2 from the request must come back resolved to its branch name.
        assertEquals(listOf("Kandy City"), dilani.branches!!.map { it.branchName })
    }
}
