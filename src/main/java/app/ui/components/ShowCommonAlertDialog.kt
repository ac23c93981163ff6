package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The common alert dialog for Kotlin callers: runs the compiled [CommonAlertDialogKt.showCommonAlertDialog]
 * with this composer. [message] is the text under the title; a single [confirmButtonText] button
 * calls [onDismiss]. A CONFIRMATION dialog given [dismissButtonText], [onConfirm] and [onCancel]
 * shows two buttons: [dismissButtonText] runs [onCancel], [confirmButtonText] runs [onConfirm].
 */
@Composable
fun showCommonAlertDialog(
    onDismiss: () -> Unit,
    type: DialogType,
    message: String,
    confirmButtonText: String = "OK",
    dismissButtonText: String? = null,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
) {
    CommonAlertDialogKt.showCommonAlertDialog(
        onDismiss, type, message, confirmButtonText, dismissButtonText, onConfirm, onCancel,
        dismissOnBackPress, dismissOnClickOutside, currentComposer, 0, 0
    )
}
