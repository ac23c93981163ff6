/*
 * Holds one user's checklist task together with their yes/no answers, completion flag, optional
 * submission id, submission time, comment and images.
 */
package app.userselect

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserDto

data class UserTaskItem(
    val user: UserDto,
    val taskItem: ChecklistItemDetailData,
    val yesNoSelections: Map<*, *>,
    val isCompleted: Boolean,
    val submissionId: Int?,
    val submittedAt:String?,
    val comment: String?,
    val images : List<*>
)
