/*
 * Narrows a task query by a set of branches, a date, a layer and a category string.
 */
package elmemex.coolplanet.data.dto

data class GetTasksByBranchesRequest(
    val branchIds: List<Int>,
    val date: String,
    val layerId: Int,
    val category: String
)
