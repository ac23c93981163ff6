/*
 * Groups one layer's task list with that layer's id, name and completion percentage; Task resolves
 * from this package.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

data class GetTasksByBranchesResponse(

    @SerializedName("tasks")
    val tasks: List<Task>,

    @SerializedName("percentageCompleted")
    val percentageCompleted: Double,

    @SerializedName("layerId")
    val layerId: Int,

    @SerializedName("layerName")
    val layerName: String
)
