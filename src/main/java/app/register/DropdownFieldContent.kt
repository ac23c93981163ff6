/*
 * Renders a read-only branch or string dropdown field whose menu rows are drawn by
 * DropdownItemsContent. invoke takes the Composer from its second argument and switches on
 * caseIndex. Case 0 builds a whole full-width ExposedDropdownMenuBox. Case 1 and higher values
 * fill the content of a box built elsewhere, reading its ExposedDropdownMenuBoxScope from the
 * first argument. The same expanded MutableState is passed to the row renderer, so opening,
 * dismissing and picking a row all read and write one flag.
 */
package app.register

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.AppStyledTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composer
import app.compose.composable
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.BranchDto

// caseIndex selects which composable body this instance renders.
class DropdownFieldContent(
    val value: Any?,
    val params: Any,
    val expanded: MutableState<Boolean>,
    val options: Any,
    val callback: Any,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This is the only route to case 0, and it stores the view model as callback.
     */
    constructor(
        expanded: MutableState<Boolean>,
        value: State<BranchDto?>,
        params: State<Map<String, String?>>,
        options: State<List<BranchDto>>,
        vm: UserFormViewModel
    ) : this(value, params, expanded, options, vm, 0)

    /**
     * Each body casts value, params, options and callback without checks, so caseIndex must match
     * what was stored. For example, a State in value with caseIndex 2 throws ClassCastException
     * during composition.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        (p2 as Composer).composable {
        when (caseIndex) {
            0 -> {
                val expanded = this.expanded
                val value = this.value as State<BranchDto?>
                val params = this.params as State<Map<String, String?>>
                val options = this.options as State<List<BranchDto>>
                val vm = this.callback as UserFormViewModel

                // onExpandedChange writes the box's requested state straight into the shared flag.
                ExposedDropdownMenuBox(
                    expanded = expanded.value,
                    onExpandedChange = { expanded.value = it },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // onValueChange does nothing and the field is readOnly, so the text changes
                    // only when a row updates the view model. A null branch shows as an empty
                    // field. A "branch" key mapped to null still sets isError, but gives no
                    // message.
                    AppStyledTextField(
                        value = value.value?.branchName ?: "",
                        onValueChange = {},
                        label = "Branch",
                        modifier = Modifier.menuAnchor(),
                        leadingIcon = R.mipmap.outlet,
                        isError = (params.value).containsKey("branch"),
                        errorMessage = (params.value)["branch"],
                        readOnly = true
                    )

                    ExposedDropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false }
                    ) {
                        // Case 1 rows list options.value. On a click, a row sets expanded to false
                        // and passes its BranchDto to vm.updateBranch.
                        DropdownItemsContent(options, vm, expanded, 1).invoke(this, currentComposer, 0)
                    }
                }
            }

            // This is the same branch field as case 0, but for a box built by the caller. p1 must
            // be that box's scope, which supplies menuAnchor and ExposedDropdownMenu.
            1 -> {
                val scope = p1 as ExposedDropdownMenuBoxScope
                val expanded = this.expanded
                val value = this.value as State<BranchDto?>
                val params = this.params as State<Map<String, String?>>
                val options = this.options as State<List<BranchDto>>
                val vm = this.callback as UserFormViewModel

                AppStyledTextField(
                    value = value.value?.branchName ?: "",
                    onValueChange = {},
                    label = "Branch",
                    modifier = with(scope) { Modifier.menuAnchor() },
                    leadingIcon = R.mipmap.outlet,
                    isError = (params.value).containsKey("branch"),
                    errorMessage = (params.value)["branch"],
                    readOnly = true
                )

                scope.ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    DropdownItemsContent(options, vm, expanded, 1).invoke(this, currentComposer, 0)
                }
            }

            else -> {
                // String picker: value is the shown text (null shows as empty), params is the
                // label, options are the choices, and callback receives the picked string. This
                // case has no error state.
                val scope = p1 as ExposedDropdownMenuBoxScope
                val expanded = this.expanded
                val value = this.value as String?
                val params = this.params as String
                val options = this.options as List<String>
                val onValueChange = this.callback as (String) -> Unit

                // The transparent indicators and the border together give an 8 dp rounded grey
                // outline on a white fill instead of an underline.
                TextField(
                    value = value ?: "",
                    onValueChange = {},
                    readOnly = true,
                    modifier = with(scope) { Modifier.menuAnchor() }
                        .fillMaxWidth()
                        .border(1.dp, Color.LightGray, shape = RoundedCornerShape(8.dp)),
                    label = {
                        Text(params)
                    },
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                scope.ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // Case 3 rows call onValueChange with the picked string and then close the
                    // menu.
                    DropdownItemsContent(options, onValueChange, expanded, 3).invoke(this, currentComposer, 0)
                }
            }
        }

        }
        return Unit
    }
}
