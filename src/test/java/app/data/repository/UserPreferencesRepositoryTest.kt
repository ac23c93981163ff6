/*
 * Checks UserPreferencesRepository on the Robolectric application context. Values saved with
 * saveToken, saveUser and saveBranches must be read back through their flows, and clearAll must
 * empty them. syncTime must set timeChangeFlag from the intent action and the wall-clock time it
 * is given.
 */
package app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.GroupDto
import elmemex.coolplanet.data.dto.UserDto
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserPreferencesRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = UserPreferencesRepository(context)

    private val user = UserDto(
        "851234567V", "approved", "Ann", "Perera", "0771234567", "1985-05-03", "F",
        listOf(GroupDto(4, "Manager", listOf("USER_APPROVAL_LIST"))),
        listOf(BranchDto(12, "Colombo 03", null, null, null, null, null, null, null, null, null, null, null, listOf(7), "08:00", "22:00", null, null, null)),
        null, "device-1", null
    )

    @Test
    fun sessionWrittenAtLoginIsReadBackThroughItsFlowsAndClearedAtLogout() = runBlocking {
        // This first assertion needs an empty store, and nothing in this test clears the store
        // beforehand.
        assertNull(repository.userFlow.first())
        repository.saveToken("token-1")
        repository.saveUser(user)
        repository.saveBranches(user.branches!!)

        // The token is read through authToken here and through authTokenFlow after clearAll, so
        // both accessors are exercised.
        assertEquals("token-1", repository.authToken.first())
        assertEquals(user, repository.userFlow.first())
        assertEquals(listOf("Colombo 03"), repository.branchesFlow.first()!!.map { it.branchName })

        repository.clearAll()
        assertNull(repository.authTokenFlow.first())
        assertNull(repository.userFlow.first())
    }

    @Test
    fun onlyAClockChangeOutsideMidnightCountsAsManual() = runBlocking {
        val at = { hour: Int, minute: Int ->
            Calendar.getInstance().apply { set(2025, 7, 14, hour, minute, 30) }.timeInMillis
        }
        // A TIME_SET at 14:20:30 must raise the flag, and the DATE_CHANGED at 00:00:30 that
        // follows must lower it again, so the order of the two calls matters.
        repository.syncTime("android.intent.action.TIME_SET", at(14, 20))
        assertEquals(true, repository.timeChangeFlag.first())
        repository.syncTime("android.intent.action.DATE_CHANGED", at(0, 0))
        assertEquals(false, repository.timeChangeFlag.first())
    }
}
