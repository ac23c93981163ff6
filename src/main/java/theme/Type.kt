package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** The app's text styles: [typography] is the Material set; the style names read the same set. */
object AppTypography {
    @JvmField
    val typography = Typography()

    val titleLarge: TextStyle get() = typography.titleLarge
    val titleMedium: TextStyle get() = typography.titleMedium
    val bodyLarge: TextStyle get() = typography.bodyLarge
    val bodyMedium: TextStyle get() = typography.bodyMedium
    val bodySmall: TextStyle get() = typography.bodySmall
    val labelLarge: TextStyle get() = typography.labelLarge
    val labelMedium: TextStyle get() = typography.labelMedium
}
