package app.userselect

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto

suspend fun calculateCompletionPercent(
    currentTask: ChecklistItemDetailData?,
    groupedTaskUsers: Map<UserDto, List<UserTaskItem>>
): Double {
    // A completed current task is always 100, whatever the per-user rows say.
    return if (currentTask?.status == ChecklistItemStatus.completed) {
        100.0
    } else {
        val taskUsers = groupedTaskUsers.values.flatten()
        if (taskUsers.isEmpty()) {
            0.0
        } else {
            // A row counts as done if it is completed and it is a real user (not the
            // "NEW_ITEM_NIC" card) with a first name.
            val completedUsers = taskUsers.count { item ->
                item.isCompleted &&
                        (item.user.nic != "NEW_ITEM_NIC" &&
                                !item.user.firstName.isNullOrBlank())
            }

            // For example, 3 done out of 4 rows gives 75.0.
            val percent = (completedUsers.toDouble() / taskUsers.size.toDouble()) * 100
            percent

        }
    }
}
