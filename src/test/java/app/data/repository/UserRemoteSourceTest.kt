/*
 * Checks UserRemoteSource as the manager: updateUser changes a user on the server and fetchUsers
 * then shows the change. The request's group and sub-location ids come back as their names, and
 * the contact number comes back as sent.
 */
package app.data.repository

import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.UserUpdateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class UserRemoteSourceTest {
    @Test
    fun anUpdatedUserShowsTheChangeInTheUserList() = runBlocking {
        val source = UserRemoteSource(StubServerFixture.apiAs(StubServerFixture.MANAGER))
        val update = UserUpdateRequest(
            nic = "199503030003", status = "active", firstName = "Sunil", lastName = "Fernando",
            contactNo = "0771234567", dob = "1995-01-01T00:00:00.000Z", gender = "male",
            groups = listOf(7), subLocationIds = listOf(11), branches = listOf(1), deviceId = "device-1"
        )

        // Only success is checked here. The fields are checked on the list read afterwards.
        assertTrue(source.updateUser(update) is SuccessResult)

        @Suppress("UNCHECKED_CAST")
        val users = ((source.fetchUsers() as SuccessResult).data as ApiResponse<List<UserDto>>).data!!
        val sunil = users.single { it.nic == "199503030003" }
        assertEquals("0771234567", sunil.contactNo)
        // groups = listOf(7) and subLocationIds = listOf(11) are ids, so these name assertions
        // hold only if the seed maps those ids to these names.
        assertEquals(listOf("Floor Supervisor"), sunil.groups.map { it.groupName })
        assertEquals(listOf("Main Floor"), sunil.subLocations!!.map { it.name })
    }
}
