/*
 * Gson reads one checklist instance of a branch: its date, status and layer name, with the full
 * branch embedded.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * date and status are kept as raw strings, so callers parse or compare them themselves.
 */
data class BranchChecklistInstance(
    @SerializedName("instanceId") val instanceId: Int,
    @SerializedName("branchId") val branchId: Int,
    @SerializedName("date") val date: String,
    @SerializedName("status") val status: String,
    @SerializedName("layerName") val layerName: String,
    @SerializedName("branch") val branch: BranchDto
)
