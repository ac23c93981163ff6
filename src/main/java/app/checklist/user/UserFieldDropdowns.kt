/*
 * Renders one exposed dropdown for either gender or status, with isGender choosing the label,
 * icon, error key and view-model callback. The caller owns the expanded flag. The box toggles it,
 * and both dismissal and any pick set it to false. The field shows fieldValue rather than the
 * picked option, so the shown text changes only when that state changes.
 */
package app.checklist.user

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.components.AppStyledTextField
import elmemex.coolplanet.R

/**
 * Dropdown menu for selecting gender or status fields.
 * Anchored to a text field and shows a list of options.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserFieldDropdowns(
    fieldValue: State<String>,
    fieldErrors: State<Map<String, String>>,
    expanded: MutableState<Boolean>,
    options: List<String>,
    viewModel: UserViewModel,
    isGender: Boolean
) {
    // onExpandedChange copies the requested value into the caller's flag, so the menu stays open
    // across recompositions until something sets that flag to false.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = Modifier.fillMaxWidth()
    ) {
        // isError and errorMessage look up the same key. For example, with isGender false and
        // fieldErrors {"status" to "Required"}, the field is marked as an error and shows
        // "Required", while a "gender" entry is ignored.
        AppStyledTextField(
            value = fieldValue.value,
            // Gender only changes through the menu; typed status goes to the view model
            onValueChange = { if (!isGender) viewModel.onStatusChanged(it) },
            label = if (isGender) "Gender" else "Status",
            modifier = Modifier.menuAnchor(),
            leadingIcon = if (isGender) R.mipmap.gender else R.mipmap.user,
            isError = fieldErrors.value.containsKey(if (isGender) "gender" else "status"),
            readOnly = true,
            errorMessage = fieldErrors.value[if (isGender) "gender" else "status"]
        )

        // Dismissing only closes the menu and never calls the view model, so the value stays
        // unchanged.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Options appear in list order, and an empty list gives an empty menu. Each click
            // reports the option first and then closes the menu.
            options.forEach { option ->
                DropdownItem(text = option, onClick = {
                    if (isGender) viewModel.onGenderChanged(option) else viewModel.onStatusChanged(option)
                    expanded.value = false
                })
            }
        }
    }
}
