package app.userselect

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto

suspend fun extractTargetEmployees(
    completions: List<LocalSubmissionEntry>,
    username: String,
    tasks: List<ChecklistItemDetailData>
): List<UserDto> {
    // Only the first task's status decides whether the add card is shown.
    val currentTask = tasks.firstOrNull()
    val isCurrentTaskCompleted = currentTask?.status == ChecklistItemStatus.completed

    val targetEmployeeUsers = completions.mapNotNull { completion ->
        try {
            val submissionData = completion.value
            if (submissionData != null) {
                // This matches only the compact form "target_employee":"value", with no space
                // after the colon and no quote inside the value. Other layouts yield no user for
                // that entry.
                val targetEmployeePattern = "\"target_employee\":\"([^\"]+)\"".toRegex()
                val match = targetEmployeePattern.find(submissionData)
                // Each match becomes a stub user whose username is the nic and whose name fields
                // are null.
                match?.groupValues?.get(1)?.let { nic ->
                    UserDto(
                        nic = nic,
                        status = "ACTIVE",
                        username = nic,
                        email = "",
                        firstName = null,
                        lastName = null,
                        phone = null,
                        emptyList(),
                        emptyList(),
                        null,
                        null,
                        null
                    )
                }
            } else null
        } catch (e: Exception) {
            null
        }
    }

    // Placeholder card for adding an employee. It is appended last, only while the first task is
    // open, and the percent calculation excludes it.
    val newItemCard = UserDto(
        nic = "NEW_ITEM_NIC",
        status = "ACTIVE",
        username = username,
        email = "",
        firstName = null,
        lastName = null,
        phone = null,
        emptyList(),
        emptyList(),
        null,
        null,
        null
    )

    return if (isCurrentTaskCompleted) {
        targetEmployeeUsers
    } else {
        targetEmployeeUsers + newItemCard
    }
}
