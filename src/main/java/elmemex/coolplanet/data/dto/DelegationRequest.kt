package elmemex.coolplanet.data.dto

/**
 * DTO for delegation request
 */
data class DelegationRequest(
    val completed: Boolean = false,
    val comment: String,
    val responsibleGroupIds: List<Int>,
    val actionDeadlineDate: String
)
