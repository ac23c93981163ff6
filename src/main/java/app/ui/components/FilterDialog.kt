package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.register.DropdownFieldContent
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
    // Seeded once from selectedValue; remember has no key, so later changes to selectedValue are
    // not picked up while this stays in composition.
    var tempSelected by remember { mutableStateOf(selectedValue) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        UserPermissionsDialogContent(
            onOkClick = onDismiss,
            options = options,
            onSelect = onSelect,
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
    var expanded by remember { mutableStateOf(false) }

    // Each expand request flips the flag rather than using the requested value; the onDismiss
    // passed below sets it back to false.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = Modifier.fillMaxWidth()
    ) {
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
