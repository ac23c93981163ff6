/*
 * Takes a single Long branch id and a Long layer id, plus a start and end date.
 */
package elmemex.coolplanet.data.dto

data class GetTaskInstancesByBranchRequest(
    val branchId: Long,
    val layerId: Long,
    val startDate: String,
    val endDate: String
)
