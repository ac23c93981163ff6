package app.ui.components

import androidx.annotation.DrawableRes
import elmemex.coolplanet.R

/** Kind of a common alert dialog: its title and illustration. CONFIRMATION dialogs get two buttons. */
enum class DialogType(val title: String, @DrawableRes val illustrationRes: Int) {
    ATTENTION("Attention", R.drawable.dialog_attention),
    SUCCESS("Success", R.drawable.dialog_success),
    ERROR("Error", R.drawable.dialog_error),
    CONFIRMATION("Confirmation", R.drawable.dialog_confirmation),
    UPDATE("Update", R.drawable.dialog_update),
}
