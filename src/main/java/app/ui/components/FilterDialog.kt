/*
 * Offers two ways to pick one string from a list: a modal dialog built on
 * UserPermissionsDialogContent, and an exposed dropdown field. The dialog keeps its own copy of
 * the selection, so the highlight moves at once while each pick is still reported upward. The
 * dropdown only holds whether its menu is open. The text it shows is always the selectedOption
 * passed in by the caller.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.dialogs.UserPermissionsDialogContent

/**
 * Wrapper around [UserPermissionsDialogContent] used by filter flows.
 */
@Composable
fun FilterDialog(
    onDismiss: () -> Unit,
    options: List<String>,
    onSelect: (String) -> Unit,
    selectedValue: String?
) {
    // Without a key, remember takes selectedValue only on first composition. Later changes from
    // the caller are ignored while the dialog stays composed.
    var tempSelected by remember { mutableStateOf(selectedValue) }

    // Back press and outside taps are both disabled, so neither calls onDismissRequest.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // OK only closes the dialog. Each pick has already been sent through onSelect, so there is
        // no separate confirm step.
        UserPermissionsDialogContent(
            onOkClick = onDismiss,
            options = options,
            onSelect = {
                tempSelected = it
                onSelect(it)
            },
            selected = tempSelected
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterDropdown(
    label: String?,
    options: List<String>,
    selectedOption: String?,
    onSelect: (String) -> Unit
) {
    // Local to this composable and starts collapsed each time it enters composition.
    var expanded by remember { mutableStateOf(false) }

    // The toggle ignores the Boolean the box supplies and flips the current value.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = Modifier.fillMaxWidth()
    ) {
        // Collapsing is the only thing onDismiss does here.
        DropdownFieldContent(
            label = label,
            expanded = expanded,
            options = options,
            selectedOption = selectedOption,
            onSelect = onSelect,
            onDismiss = { expanded = false }
        )
    }
}

/**
 * The dropdown's field and menu: a read-only field showing [selectedOption] with the expand
 * arrow, and a menu of [options]; picking one calls [onSelect], then [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.DropdownFieldContent(
    label: String?,
    expanded: Boolean,
    options: List<String>,
    selectedOption: String?,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // readOnly with an empty onValueChange prevents typing, and a null selection shows an empty
    // field. menuAnchor ties the menu's position and its open-on-click behaviour to this field.
    OutlinedTextField(
        value = selectedOption ?: "",
        onValueChange = {},
        readOnly = true,
        label = label?.let { { Text(it) } },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
        modifier = Modifier.menuAnchor().fillMaxWidth()
    )
    // Tapping outside the open menu collapses it through onDismiss.
    ExposedDropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        // An empty options list opens an empty menu. Each item calls onSelect before collapsing.
        // The field's text changes only if the caller then passes a new selectedOption.
        options.forEach { option ->
            DropdownMenuItem(
                text = { Text(option) },
                onClick = {
                    onSelect(option)
                    onDismiss()
                }
            )
        }
    }
}
