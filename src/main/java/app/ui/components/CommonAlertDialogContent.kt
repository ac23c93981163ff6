/*
 * Draws the body of an alert dialog as a composable function over a ColumnScope, ignoring the
 * scope it receives and emitting its own padded, centered Column. It shows an 80 dp illustration
 * and a bold title, both taken from the dialog type, then the body message and the action buttons.
 * Every value comes from the constructor, so recomposing the same instance gives the same content.
 * The button area shows either two equal-width buttons wired to onConfirm and onDismiss, or one
 * narrower button wired to onButtonClick.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import theme.AppColors
import elmemex.coolplanet.R

/**
 * Content of a reusable alert dialog: an illustration for the dialog type, a title,
 * a message and either a pair of confirm/dismiss buttons or a single button.
 */
class CommonAlertDialogContent(
    val type: DialogType,
    val imageLoader: ImageLoader,
    val body: String,
    val confirmText: String?,
    val onDismiss: (() -> Unit)?,
    val onConfirm: (() -> Unit)?,
    val dismissText: String,
    val onButtonClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        val defaultValue = kotlin.Unit
        Column(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription makes accessibility services treat the illustration as
            // decorative.
            AsyncImage(
                model = type.illustrationRes,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.size(80.dp),
            )

            Spacer(Modifier.height(16.dp))

            // The dimension resource's number is reused as sp, so a resource of 20 dp becomes 20
            // sp text, which lets the user's font scale apply on top of it.
            Text(
                text = type.title,
                fontWeight = FontWeight.Bold,
                fontSize = dimensionResource(R.dimen.font_size_xlarge).value.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = body,
                color = AppColors.subtitleColor,
                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                textAlign = TextAlign.Center
            )


            Spacer(Modifier.height(24.dp))
            // These local copies let the null checks below narrow the values to non-null types for
            // the button calls.
            val actionLabel = confirmText
            val onDismiss = onDismiss
            val onConfirm = onConfirm

            // Two buttons appear only when the type is CONFIRMATION and the label and both
            // handlers are all present. A CONFIRMATION dialog built without onConfirm, for
            // example, falls back to the single button.
            if (type == DialogType.CONFIRMATION &&
                actionLabel != null &&
                onDismiss != null &&
                onConfirm != null
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons carry weight 1f, so they split equally the row width left after
                    // the 16 dp spacer.
                    PrimaryActionButton(
                        actionLabel,
                        onConfirm,
                        modifier = Modifier.weight(1f),
                        color = Color.Black
                    )
                    Spacer(Modifier.width(16.dp))
                    PrimaryActionButton(
                        dismissText,
                        onDismiss,
                        modifier = Modifier.weight(1f),
                        color = Color.Black
                    )
                }
            } else {
                // The single button spans 60% of the column width and calls onButtonClick, not
                // onDismiss, even though it shows dismissText.
                PrimaryActionButton(
                    dismissText,
                    onButtonClick,
                    modifier = Modifier.fillMaxWidth(0.6f),
                    color = Color.Black
                )
            }
        }
        return defaultValue
    }
}
