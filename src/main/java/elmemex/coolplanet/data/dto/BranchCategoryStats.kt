/*
 * Gson maps one branch's JSON to per-category completion figures plus its area managers.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so renaming a property keeps the JSON key
 * unchanged.
 */
data class BranchCategoryStats(
    @SerializedName("branchId") val branchId: Int,
    @SerializedName("branchName") val branchName: String,
    @SerializedName("district") val district: String,
    @SerializedName("categories") val categories: List<CategoryCompletion>,
    @SerializedName("areaManagers") val areaManagers: List<UserDto>
)
