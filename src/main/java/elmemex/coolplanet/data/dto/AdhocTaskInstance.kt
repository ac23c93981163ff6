/*
 * Holds one ad hoc task instance with its status, optional time strings and lock flag.
 */
package elmemex.coolplanet.data.dto

data class AdhocTaskInstance(
    val instanceId: Int,
    val taskDefinitionId: Int,
    val status: String,
    val scheduledTime: String?,
    val actionDeadlineDate: String?,
    val taskInstanceId: Int,
    val isLocked : Boolean
)
