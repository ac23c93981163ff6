/*
 * Immutable main menu row: layer id and order, title, image, status and its color.
 */
package elmemex.coolplanet.data.dto

import androidx.compose.ui.graphics.Color

data class MainMenuUiItem(
    val layerId: Int,
    val layerOrder: Int,
    val title: String,
    val imageUrl: Int,
    val status: String,
    val hasCategories: Boolean,
    val statusColor: Color,
)
