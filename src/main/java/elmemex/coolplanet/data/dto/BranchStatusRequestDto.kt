/*
 * Carries the date, category, layer and branch ids of a branch status query, which Gson writes
 * under the annotated JSON keys.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

data class BranchStatusRequestDto(
    @SerializedName("date") val date: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("layerId") val layerId: Int?,
    @SerializedName("branchIds") val branchIds: List<Int>?
)
