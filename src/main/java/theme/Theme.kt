/*
 * Wraps content in MaterialTheme with a dark or light colour scheme picked by darkTheme; both
 * schemes set only primary and secondary from AppColors, and text uses AppTypography.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The app's Material theme around [content]. */
@Composable
fun ThemedContent(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colorScheme = if (darkTheme) {
        darkColorScheme(primary = AppColors.primary, secondary = AppColors.secondary)
    } else {
        lightColorScheme(primary = AppColors.primary, secondary = AppColors.secondary)
    }
    MaterialTheme(colorScheme = colorScheme, typography = AppTypography.typography, content = content)
}
