/*
 * Fills a UserFormViewModel through its change handlers, then runs the confirm dialog's
 * ClearFieldAction in mode 1. It checks the result in the view model's flows and in the server's
 * later login reply. The await helper idles the main looper between reads, because branch options
 * and the post's result arrive asynchronously.
 */
package app.register

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import app.checklist2.EmptyOptions
import app.checklist2.ErrorResult
import app.checklist2.IdleState
import app.checklist2.LoadingResult2
import app.data.repository.StubServerFixture
import elmemex.coolplanet.data.dto.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Registration from the login screen, against the replacement server: the confirm dialog's "Yes"
 * (ClearFieldAction mode 1) validates the form and posts it (p0_2 kind 2).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserFormViewModelTest {
    private fun viewModel() = UserFormViewModel(StubServerFixture.authRepository(), StubServerFixture.preferences(), StubServerFixture.api())

    /**
     * Idles the main looper and polls up to 300 times, 20 ms apart, about six seconds. On timeout
     * it returns the last read, so the caller's assertion reports the real value.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = read()
            if (done(value)) return value
            Thread.sleep(20)
        }
        return read()
    }

    /** Fills every field validly with the first branch the server offers (the form's branch options). */
    private fun UserFormViewModel.fill(nic: String) {
        onFirstNameChanged("Nimal")
        onLastNameChanged("Perera")
        onNicChanged(nic)
        onContactNoChanged("0712345678")
        dobState.value = "1995-06-15"
        updateGender("Male")
        // Branch options load asynchronously, so the first one is only chosen once the list is not
        // empty.
        updateBranch(await({ userTypeFlow.value }) { it.isNotEmpty() }.first())
    }

    @Test
    fun aValidFormRegistersTheUserOnTheServer() {
        val vm = viewModel()
        val nic = "199506150123"
        vm.fill(nic)
        val dialog = mutableStateOf(true)
        ClearFieldAction(vm, "test-device", dialog, 1).invoke()

        assertFalse(dialog.value)
        // Skips the not-yet-started and loading states; any other settled value must be IdleState.
        assertEquals(IdleState, await({ vm.optionsFlow.value }) { it != EmptyOptions && it != LoadingResult2 })
        // The server now knows the NIC: its login is refused as pending, not as unknown.
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest(nic, "test-device", "1.0.1")) }
        assertTrue(login is ErrorResult && login.message!!.contains("pending"))
    }

    @Test
    fun anEmptyOrBadFieldIsRefusedAndNothingIsSent() {
        val vm = viewModel()
        vm.fill("199506150456")
        vm.onFirstNameChanged(" ")
        // Nine digits instead of ten; with the blank first name, exactly these two keys must be
        // flagged.
        vm.onContactNoChanged("712345678")
        val dialog = mutableStateOf(true)
        ClearFieldAction(vm, "test-device", dialog, 1).invoke()

        assertFalse(dialog.value)
        assertEquals(setOf("firstName", "contactNo"), vm.statusFlow.value.keys)
        assertEquals(EmptyOptions as Any, vm.optionsFlow.value)
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest("199506150456", "test-device", "1.0.1")) }
        // A login error that isn't "pending" shows this NIC never reached the server.
        assertTrue(login is ErrorResult && !login.message!!.contains("pending"))
    }
}
