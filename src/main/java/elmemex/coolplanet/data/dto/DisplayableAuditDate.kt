package elmemex.coolplanet.data.dto

/**
 * Data class to hold displayable audit date information
 */
data class DisplayableAuditDate(
    val date: String,
    val totalTasks: Int,
    val completedTasks: Int,
    val branchName: String,
    val submittedTime: String?,
    val submittedBy: String?
)
