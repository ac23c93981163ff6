/*
 * Draws a full-width, 56dp-tall black button with rounded corners and the label "SUBMIT", which
 * passes clicks to the caller's onClick and fades both its fill and its text when disabled.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// `enabled` is passed on to the Button.
@Composable
fun PrimaryTextButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean
) {
    // The width fill and the 56dp height are added after the caller's modifier, so any size the
    // caller sets is followed by this fixed sizing.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.White,
            disabledContainerColor = Color.Black.copy(alpha = 0.5f),
            disabledContentColor = Color.White.copy(alpha = 0.7f)
        ),
        content = { Text(text = "SUBMIT") }
    )
}
