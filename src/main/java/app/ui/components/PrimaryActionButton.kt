/*
 * Draws a full-width button 52.dp tall with the theme's medium shape and a caller-chosen container
 * colour. Its content comes from `ActionButtonLambda`, built from the label, the optional icon
 * resource and the description, and cast to a `RowScope` composable. The caller's modifier is
 * applied first, then the width and height are added.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("UNCHECKED_CAST")
@Composable
fun PrimaryActionButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    iconRes: Int? = null,
    description: String? = null,
    color: Color
) {
    // The shape is read during composition, so it follows whatever `MaterialTheme` is in effect.
    val shape: CornerBasedShape = MaterialTheme.shapes.medium
    // The disabled colours do not depend on `color`: any disabled button shows half-transparent
    // black behind 70%-opaque white content.
    val colors = ButtonDefaults.buttonColors(
        containerColor = color,
        contentColor = Color.White,
        disabledContainerColor = Color.Black.copy(alpha = 0.5f),
        disabledContentColor = Color.White.copy(alpha = 0.7f)
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = enabled,
        shape = shape,
        colors = colors,
        content = ActionButtonLambda(label, iconRes, description) as @Composable RowScope.() -> Unit
    )
}
