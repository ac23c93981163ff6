package elmemex.coolplanet.data.dto

/**
 * Data class for displaying branch status
 */
data class DisplayableBranchStatus(
    val branchId: Long,
    val branchName: String
)
