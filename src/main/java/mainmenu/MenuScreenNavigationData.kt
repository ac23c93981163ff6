/*
 * Same two fields; as a data class, equal values compare equal.
 */
package mainmenu

data class MenuScreenNavigationData(
    val layerId: Int,
    val layerName: String
)
