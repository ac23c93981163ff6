/*
 * Draws a compact full-width Material3 button, 36dp tall, with white text and an optional leading
 * icon, in the colour the caller passes. When disabled, the same container colour is reused at
 * half opacity instead of a theme colour. The caller supplies the modifier, and full width and
 * height are chained after it.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * showButton is the only parameter with a default, so every caller must pass modifier, enabled,
 * iconRes, iconDescription and containerColor.
 */
@Composable
fun SecondaryActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    showButton: Boolean = true,
    @DrawableRes iconRes: Int?,
    iconDescription: String,
    containerColor: Color
) {
    // When showButton is false nothing is composed, so the button takes up no layout space.
    if (showButton)
        Button(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(36.dp),
            enabled = enabled,
            shape = MaterialTheme.shapes.medium,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = Color.White,
                disabledContainerColor = containerColor.copy(alpha = 0.5f),
                disabledContentColor = Color.White.copy(alpha = 0.7f)
            ), contentPadding = PaddingValues(horizontal = 4.dp, vertical = 4.dp),
        ) {
            // A null iconRes leaves only the text. Padding applied after size keeps the 18dp box
            // but shrinks the drawn icon to 14dp wide, so the last 4dp serve as the gap before the
            // label.
            if (iconRes != null) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = iconDescription,
                    modifier = Modifier
                        .size(18.dp)
                        .padding(end = 4.dp)
                )
            }
            Text(
                text = text,
                fontSize = 12.sp,
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }
}
