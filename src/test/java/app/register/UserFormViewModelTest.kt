package app.register

import android.os.Looper
import app.data.repository.StubServerFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The register form against the replacement server: its branch options and its validation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserFormViewModelTest {
    private fun viewModel() = UserFormViewModel(StubServerFixture.authRepository(), StubServerFixture.preferences(), StubServerFixture.api())

    private fun branchesOf(vm: UserFormViewModel) = run {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.userTypeFlow.value.isNotEmpty()) return@run vm.userTypeFlow.value
            Thread.sleep(20)
        }
        vm.userTypeFlow.value
    }

    /** Fills every field validly with the first branch the server offers (the form's branch options). */
    private fun UserFormViewModel.fill(nic: String) {
        onFirstNameChanged("Nimal")
        onLastNameChanged("Perera")
        onNicChanged(nic)
        onContactNoChanged("0712345678")
        dobState.value = "1995-06-15"
        updateGender("Male")
        updateBranch(branchesOf(this).first())
    }

    @Test
    fun aFilledFormValidatesAndAnEmptyOrBadFieldIsRefused() {
        val vm = viewModel()
        vm.fill("199512345678")
        assertTrue(vm.validate())
        assertTrue(vm.statusFlow.value.isEmpty())

        vm.onFirstNameChanged(" ")
        vm.onContactNoChanged("712345678")
        assertFalse(vm.validate())
        assertEquals(setOf("firstName", "contactNo"), vm.statusFlow.value.keys)
    }
}
