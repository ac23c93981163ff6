/*
 * Immutable menu item; its status and status color may both be null.
 */
package elmemex.coolplanet.data.dto

import androidx.compose.ui.graphics.Color

data class MenuItemData(
    val id: String,
    val iconRes: Int,
    val description: String,
    val status: String?,
    val statusColor: Color?
)
