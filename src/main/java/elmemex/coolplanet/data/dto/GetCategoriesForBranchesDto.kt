/*
 * Holds the branch ids, a date and a layer id, with each JSON key pinned by @SerializedName.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

data class GetCategoriesForBranchesDto(
    @SerializedName("branchIds")
    val branchIds: List<Int>,
    @SerializedName("date")
    val date: String,
    @SerializedName("layerId")
    val layerId: Int
)
