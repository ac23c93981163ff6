/*
 * Fills a LazyColumn with the register form, one item per row in a fixed top-to-bottom order: a
 * dropdown row, four text-field rows, the date-of-birth row, a second dropdown section, the
 * register button and then branding. RegisterListBuilder is itself a (LazyListScope) -> Unit, so
 * one instance can be handed straight to LazyColumn as its content. Each item lambda builds its
 * row holder when it composes and calls it, passing along the shared view model and the same error
 * map.
 */
package app.register

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.checklist2.LoadingResult2
import app.ui.components.PoweredByBranding
import app.ui.components.PrimaryActionButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.checklist2.FormSubmitState
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.CompanyTheme

/**
 * Stores State holders rather than their current values, so the rows built from them can read
 * fresh values each time they compose without a new builder.
 */
class RegisterListBuilder(
    private val nameInput: MutableState<Boolean>,
    private val emailInput: MutableState<Boolean>,
    private val passwordInput: MutableState<Boolean>,
    private val errorInput: MutableState<Boolean>,
    private val nameState: State<BranchDto?>,
    private val emailState: State<Map<String, String>>,
    private val dobState: State<List<BranchDto>>,
    private val passwordState: State<String>,
    private val confirmState: State<String>,
    private val roleState: State<String>,
    private val genderState: State<String>,
    private val countryState: State<String>,
    private val phoneState: State<String>,
    private val addressState: State<FormSubmitState>,
    private val termsState: State<CompanyTheme>,
    private val viewModel: UserFormViewModel,
    private val fieldOrder: List<String>
) : (LazyListScope) -> Unit {
    /**
     * Adds nine items without keys, so LazyColumn identifies them by position; inserting or
     * reordering a row shifts the identity and saved item state of every row after it.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            DropdownFieldContent(
                nameInput,
                nameState,
                emailState,
                dobState,
                viewModel
            ).invoke(this, currentComposer, 0)
        }
        // The four text rows share the view model and error map; only the value State and the
        // trailing index 0 to 3 differ between them.
        lazyListScope.item { RegisterFieldItems(viewModel, passwordState, emailState, 0).invoke(this, currentComposer, 0) }
        lazyListScope.item { RegisterFieldItems(viewModel, confirmState, emailState, 1).invoke(this, currentComposer, 0) }
        lazyListScope.item { RegisterFieldItems(viewModel, roleState, emailState, 2).invoke(this, currentComposer, 0) }
        lazyListScope.item { RegisterFieldItems(viewModel, genderState, emailState, 3).invoke(this, currentComposer, 0) }
        // countryState supplies the displayed date, emailState the errors read under the "dob"
        // key, and emailInput is set to true when the field is tapped.
        lazyListScope.item { DateFieldItem(countryState, emailState, emailInput, 0)(this) }
        // fieldOrder reaches only this section, and passwordInput is the flag handed to it.
        lazyListScope.item {
            DropdownSectionContent(
                passwordInput,
                phoneState,
                emailState,
                fieldOrder,
                viewModel
            ).invoke(this, currentComposer, 0)
        }
        // errorInput becomes the showConfirm flag, addressState the request state that controls
        // enabled, and termsState the theme supplying the button colour.
        lazyListScope.item { RegisterButton(viewModel, errorInput, addressState, termsState) }
        lazyListScope.item { PoweredByBranding() }
    }
}

/** Validates the form and, when it passes, opens the confirm dialog; idle while a request runs. */
@Composable
fun RegisterButton(
    viewModel: UserFormViewModel,
    showConfirm: MutableState<Boolean>,
    result: State<FormSubmitState>,
    theme: State<CompanyTheme>
) {
    // enabled is false only while the result is LoadingResult2, so taps during a request do
    // nothing; any other state, including a failed one, lets the user tap again.
    PrimaryActionButton(
        label = "Register",
        onClick = { ScreenAction(viewModel, showConfirm, 0).invoke() },
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        enabled = result.value !is LoadingResult2,
        color = theme.value.primaryColor
    )
}
