package app.register

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.i_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Being a (LazyListScope) -> Unit, an instance can be passed straight as a LazyColumn's content.
 */
class RegisterListBuilder(
    private val nameInput: MutableState<String>,
    private val emailInput: MutableState<Boolean>,
    private val passwordInput: MutableState<String>,
    private val errorInput: MutableState<Map<String, String>>,
    private val nameState: State<String>,
    private val emailState: State<Map<String, String>>,
    private val dobState: State<Map<String, String>>,
    private val passwordState: State<String>,
    private val confirmState: State<String>,
    private val roleState: State<String>,
    private val genderState: State<String>,
    private val countryState: State<String>,
    private val phoneState: State<String>,
    private val addressState: State<String>,
    private val termsState: State<Boolean>,
    private val viewModel: UserFormViewModel,
    private val fieldOrder: List<String>
) : (LazyListScope) -> Unit {
    /**
     * Items have no keys, so each one is identified by its position. Reordering these calls
     * changes which item keeps its remembered state.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            ActionButtonLambda(
                nameInput,
                nameState,
                emailState,
                dobState,
                viewModel
            )(this)
        }
        // The trailing integer is the only argument that separates these four items besides the
        // State they show. All four read errors from the same emailState map.
        lazyListScope.item { RegisterFieldItems(viewModel, passwordState, emailState, 0)(this) }
        lazyListScope.item { RegisterFieldItems(viewModel, confirmState, emailState, 1)(this) }
        lazyListScope.item { RegisterFieldItems(viewModel, roleState, emailState, 2)(this) }
        lazyListScope.item { RegisterFieldItems(viewModel, genderState, emailState, 3)(this) }
        // Index 0 picks the first branch of both callbacks that DateFieldItem remembers.
        lazyListScope.item { DateFieldItem(countryState, emailState, emailInput, 0)(this) }
        lazyListScope.item {
            ChecklistCallbackFactory(
                passwordInput,
                phoneState,
                emailState,
                fieldOrder,
                viewModel
            )(this)
        }
        lazyListScope.item {
            i_2(
                viewModel,
                errorInput,
                addressState,
                termsState
            )(this)
        }
        // The footer's content comes from one shared object instead of a new lambda on each build.
        lazyListScope.item(content = RegisterListSingletons.footerItem)
    }
}
