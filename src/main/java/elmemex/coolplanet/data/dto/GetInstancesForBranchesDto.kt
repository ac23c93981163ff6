/*
 * Pairs a list of branch ids with a date string and nothing else.
 */
package elmemex.coolplanet.data.dto

data class GetInstancesForBranchesDto(
    val branchIds: List<Int>,
    val date: String
)
