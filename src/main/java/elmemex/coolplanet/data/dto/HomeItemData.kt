package elmemex.coolplanet.data.dto

/**
 * One card of the home list; imageUrl is a drawable resource id.
 */
data class HomeItemData(
    val id: Int,
    val title: String,
    val imageUrl: Int
)
