/*
 * Declares the app's colours as top-level Color values and, in AppColors, gathers many names that
 * point at a handful of those values, so screens that use different names for one role still share
 * a single shade.
 */
package theme

import androidx.compose.ui.graphics.Color

/** The app's colours. Screens read them under their own names; names that stand for the same role share one value. */
val PrimaryColor = Color(0xFF2E5AAC)
val AccentColor = Color(0xFF1851C2)
val TextPrimary = Color(0xFF212121)
val TextSecondary = Color(0xFF616161)
val DividerGray = Color(0xFFE0E0E0)
val DividerColor = DividerGray

object AppColors {
    val primary = PrimaryColor
    /**
     * primary and Primary would both compile to a JVM getter named getPrimary, so this getter is
     * renamed to avoid the clash.
     */
    @get:JvmName("getPrimaryAlias")
    val Primary = primary
    val primaryColor = primary
    val selected = primary
    val accent = AccentColor
    val secondary = Color(0xFF424242)
    val success = Color(0xFF4CAF50)
    val complete = success
    val highlight = Color(0xFFFFB74D)

    /**
     * Qualified with the package because inside AppColors the bare name TextPrimary would refer to
     * this property itself.
     */
    val TextPrimary = theme.TextPrimary
    /**
     * Same getter clash as Primary: TextPrimary and textPrimary both map to getTextPrimary.
     */
    @get:JvmName("getTextPrimaryAlias")
    val textPrimary = TextPrimary
    val TextColor = TextPrimary
    val primaryText = TextPrimary
    val titleColor = TextPrimary
    val titleText = TextPrimary
    val TextSecondary = theme.TextSecondary
    val secondaryText = TextSecondary
    val subtitleColor = TextSecondary
    val bodyColor = TextSecondary
    val bodyText = TextSecondary
    val label = TextSecondary
    val neutral = Color(0xFF9E9E9E)
    val textMuted = neutral

    val Divider = DividerGray
    val border = DividerGray
    val cardBackground = Color(0xFFF5F5F5)
    val taskCard = cardBackground
}
