package elmemex.coolplanet.data.dto

/**
 * The definition a task instance is made from, as the server sends it inside a Task.
 */
data class TaskDefinition(
    val taskId: Int,
    val layerId: Int?,
    val taskName: String,
    val category: TaskCategory,
    val subCategory: String?,
    val inputType: List<InputTypeEntity>?,
    val requiresApproval: Boolean,
    val lockWhenOverdue: Boolean,
    val order: Int,
    val recurrence: Recurrence?,
    val guideImages: List<String>?
)
