package elmemex.coolplanet.data.dto

/**
 * POST checklists/definitions: a new task definition in a layer.
 */
data class TaskCreationRequest(
    val layerId: Int,
    val taskName: String,
    val category: String,
    val subCategory: String? = null,
    val inputType: List<InputTypeEntity>? = null,
    val requiresApproval: Boolean = false,
    val lockWhenOverdue: Boolean = false
)
