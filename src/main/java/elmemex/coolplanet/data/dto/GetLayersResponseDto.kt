/*
 * Describes one layer as the server returns it: its order, its name, whether it has categories,
 * and a completion percentage held as a Double.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

data class GetLayersResponseDto(
    @SerializedName("layerId")
    val layerId: Int,

    @SerializedName("layerOrder")
    val layerOrder: Int,

    @SerializedName("layerName")
    val layerName: String,

    @SerializedName("hasCategories")
    val hasCategories: Boolean,

    @SerializedName("percentageCompleted")
    val percentageCompleted: Double,
)
