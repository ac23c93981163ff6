/*
 * Renders the gender field: a read-only AppStyledTextField whose menu rows come from
 * DropdownItemsContent case 0, which calls updateGender. Case 0 fills the content of a box
 * supplied by the caller, reading its ExposedDropdownMenuBoxScope from the first argument of
 * invoke. Any other caseIndex wraps the same field in its own full-width ExposedDropdownMenuBox.
 * The expanded flag is shared with the rows, so picking an item closes the menu.
 */
package app.register

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.components.AppStyledTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composer
import app.compose.composable
import elmemex.coolplanet.R

// caseIndex selects which composable body this instance renders.
class DropdownSectionContent private constructor(
    val expanded: MutableState<Boolean>,
    val value: State<String>,
    val params: State<Map<String, String?>>,
    val options: List<String>,
    val callback: UserFormViewModel,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The order of the first three arguments selects the case. Passing value first gives case 0,
     * and passing expanded first (the next constructor) gives case 1. The primary constructor is
     * private, so these two constructors are the only ways in.
     */
    constructor(
        value: State<String>,
        params: State<Map<String, String?>>,
        expanded: MutableState<Boolean>,
        options: List<String>,
        vm: UserFormViewModel
    ) : this(expanded, value, params, options, vm, 0)

    constructor(
        expanded: MutableState<Boolean>,
        value: State<String>,
        params: State<Map<String, String?>>,
        options: List<String>,
        vm: UserFormViewModel
    ) : this(expanded, value, params, options, vm, 1)

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        (p2 as Composer).composable {
        when (caseIndex) {
            0 -> {
                val scope = p1 as ExposedDropdownMenuBoxScope
                val value = this.value
                val params = this.params
                val expanded = this.expanded
                val options = this.options
                val vm = this.callback

                // Shows value.value as it is. The field is in error whenever params holds a
                // "gender" key, even one mapped to null, and in that case it shows no message.
                AppStyledTextField(
                    value = value.value,
                    onValueChange = {},
                    label = "Gender",
                    modifier = with(scope) { Modifier.menuAnchor() },
                    leadingIcon = R.mipmap.gender,
                    isError = (params.value).containsKey("gender"),
                    errorMessage = (params.value)["gender"],
                    readOnly = true
                )
                scope.ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // The options are plain gender strings. A row click closes the menu before
                    // calling vm.updateGender.
                    DropdownItemsContent(options, vm, expanded, 0).invoke(this, currentComposer, 0)
                }
            }

            else -> {
                val expanded = this.expanded
                val value = this.value
                val params = this.params
                val options = this.options
                val vm = this.callback

                // onExpandedChange stores the box's request in the shared flag, and
                // onDismissRequest below clears it.
                ExposedDropdownMenuBox(
                    expanded = expanded.value,
                    onExpandedChange = { expanded.value = it },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    AppStyledTextField(
                        value = value.value,
                        onValueChange = {},
                        label = "Gender",
                        modifier = Modifier.menuAnchor(),
                        leadingIcon = R.mipmap.gender,
                        isError = (params.value).containsKey("gender"),
                        errorMessage = (params.value)["gender"],
                        readOnly = true
                    )

                    ExposedDropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false }
                    ) {
                        DropdownItemsContent(options, vm, expanded, 0).invoke(this, currentComposer, 0)
                    }
                }
            }
        }
        }
        return Unit
    }
}
