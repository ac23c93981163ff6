/*
 * Keeps the back-arrow vector used by the shared components, and a helper that draws any vector as
 * a tinted Material Icon.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Vector icons the shared components draw. */
object AppIcons {
    /**
     * Being auto-mirrored, the arrow flips to point right in right-to-left layouts.
     */
    val Back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}

/** One of [AppIcons], tinted. */
@Composable
fun AppIcon(icon: ImageVector, contentDescription: String?, tint: Color) {
    Icon(icon, contentDescription, tint = tint)
}
