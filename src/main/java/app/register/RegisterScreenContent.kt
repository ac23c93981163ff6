/*
 * Lays out the register screen as a full-size column holding a single LazyColumn whose rows come
 * from a RegisterListBuilder. The builder is created under remember and reused as the LazyColumn
 * content across recompositions, and every constructor argument passes through it unchanged to the
 * rows. The caller's padding is applied first, then the list's own margins and IME padding.
 */
package app.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.checklist2.FormSubmitState
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.CompanyTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The register form: branch dropdown (nameInput opens it, nameState is the branch, dobState the
 * options), the four text fields, date of birth (emailInput opens the picker), gender dropdown
 * (passwordInput opens it), then the register button (errorInput opens the confirm dialog) and the
 * footer; emailState holds the field errors, addressState the request state, termsState the theme.
 */
class RegisterScreenContent(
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
) {
    /**
     * Must run in composition; paddingValues is the only input not held in a constructor field.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The keys are the State holders and the view model, not their values, so typing or state
        // updates do not rebuild the builder; a new builder is made only when a different holder
        // object is passed. nameInput, emailInput, passwordInput, errorInput and fieldOrder are
        // not keys, so a new object passed for one of them alone keeps the builder made with the
        // earlier one.
        val inlineDaggerProvider = remember(nameState, emailState, dobState, viewModel, passwordState, confirmState, roleState, genderState, countryState, phoneState, addressState, termsState) {
            RegisterListBuilder(
                nameInput,
                emailInput,
                passwordInput,
                errorInput,
                nameState,
                emailState,
                dobState,
                passwordState,
                confirmState,
                roleState,
                genderState,
                countryState,
                phoneState,
                addressState,
                termsState,
                viewModel,
                fieldOrder
            )
        }
        // The column fills the space left inside paddingValues and centres the list horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // imePadding comes after the margins, so when the keyboard opens the list shrinks from
            // the bottom and stays scrollable above it; rows are 8 dp apart inside 32 dp side
            // margins.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 0.dp)
                    .imePadding(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = inlineDaggerProvider
            )
        }
    }
}
