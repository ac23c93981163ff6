/*
 * Lists branch ids and a date; showOnlyAssigned stays null unless a caller sets it.
 */
package elmemex.coolplanet.data.dto

data class GetChecklistsByBranchesRequest(
    val branchIds: List<Int>,
    val date: String,
    val showOnlyAssigned: Boolean? = null // Optional parameter
)
