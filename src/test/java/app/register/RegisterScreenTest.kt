package app.register

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The register screen: with the form filled, its Register button opens the confirm dialog, and
 * "Yes" there sends the request and hands over to onSuccess (the graph's way back to login).
 */
@RunWith(RobolectricTestRunner::class)
// Tall enough that the form's lazy list composes its Register button.
@Config(qualifiers = "w400dp-h1600dp")
class RegisterScreenTest {
    @Test
    fun registerThenYesSendsTheFormAndLeaves() {
        val vm = UserFormViewModel(StubServerFixture.authRepository(), StubServerFixture.preferences(), StubServerFixture.api())
        val activity = Semantics.hiltActivity()
        var left = false
        activity.setContent { RegisterScreen(NavHostController(activity), vm, onSuccess = { left = true }, showBackButton = false, onBack = {}) }

        // The form as the user fills it, with the first branch the server offers.
        vm.onFirstNameChanged("Kamal")
        vm.onLastNameChanged("Silva")
        vm.onNicChanged("199207200789")
        vm.onContactNoChanged("0771234567")
        vm.dobState.value = "1992-07-20"
        vm.updateGender("Male")
        Semantics.waitUntil { vm.userTypeFlow.value.isNotEmpty() }
        vm.updateBranch(vm.userTypeFlow.value.first())

        // The Register button draws its label in capitals.
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it) == "REGISTER" } }
        Semantics.click(Semantics.withText(activity, "REGISTER"))
        Semantics.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Its buttons too draw their labels in capitals.
        DialogSemantics.click(DialogSemantics.clickable("YES"))

        Semantics.waitUntil { left }
        assertTrue("onSuccess was not called; result ${vm.optionsFlow.value}", left)
    }
}
