package elmemex.coolplanet.data.dto

/**
 * The answer to checklists/definitions, which comes without the ApiResponse envelope.
 */
data class TaskCreationResponse(
    val success: Boolean?,
    val message: String?,
    val taskId: Int?,
    val taskName: String?
)
