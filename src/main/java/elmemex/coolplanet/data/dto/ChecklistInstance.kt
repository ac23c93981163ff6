package elmemex.coolplanet.data.dto

/**
 * A layer's checklist in one branch on one date, with its tasks (checklists/instances/by-branches);
 * MenuViewModel reads it back from a navigation argument as JSON.
 */
data class ChecklistInstance(
    val instanceId: Int,
    val branchId: Int,
    val layerId: Int,
    val layerName: String,
    val date: String,
    val status: String,
    val branch: BranchDto?,
    val tasks: List<Task>
)
