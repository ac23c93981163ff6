/*
 * Wraps a single integer id, the only content of this response type.
 */
package elmemex.coolplanet.data.dto

data class TaskCompleteResponse(
    val id: Int
)
