/*
 * Shows a dialog only while visible is true, and hands PermissionDialogContent a remembered input
 * state seeded from text, along with the dismiss and content callbacks.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.dialogs.PermissionDialogContent

@Composable
fun ShowCommentInputDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    content: (String) -> Unit,
    text: String
) {
    // The input starts again from text whenever the text or the visibility changes
    val input: MutableState<String> = remember(text, visible) { mutableStateOf(text) }
    if (visible) {
        // With the platform default width turned off, the content sets the dialog's width, not the
        // platform's fixed dialog width.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            PermissionDialogContent(1, onDismissRequest, input, content)
        }
    }
}
