package elmemex.coolplanet.data.dto

/**
 * The answer to a log entry posted for a task instance: the id the server gave the entry.
 */
data class LogEntryResponse(
    val id: Int,
    val taskInstanceId: String?,
    val createdAt: String?
)
