package elmemex.coolplanet.data.dto

/**
 * Request DTO to fetch branches with users
 */
data class GetBranchesWithUsersRequest(
    val branchIds: List<Int>
)
