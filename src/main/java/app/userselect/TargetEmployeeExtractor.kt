/*
 * Builds the list of employee cards for the current task from logged submissions. Each completion
 * whose JSON contains a target_employee value yields a stub UserDto named after that value. A
 * trailing card carrying the given username is appended unless the first task is completed. That
 * card is told apart by its nic NEW_ITEM_NIC, which calculateCompletionPercent leaves out of its
 * completed count.
 */
package app.userselect

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto
import app.data.entity.LogEntrySubmissionEntity

suspend fun extractTargetEmployees(
    completions: List<LogEntrySubmissionEntity>,
    username: String,
    tasks: List<ChecklistItemDetailData>
): List<UserDto> {
    // Only the first task decides; with an empty list isCurrentTaskCompleted is false and the card
    // is appended.
    val currentTask = tasks.firstOrNull()
    val isCurrentTaskCompleted = currentTask?.status == ChecklistItemStatus.completed

    val targetEmployeeUsers = completions.mapNotNull { completion ->
        try {
            val submissionData = completion.submissionData
            if (submissionData != null) {
                // Only the first target_employee pair in each submission is read, and an empty
                // value does not match because of the +; completions with null data or no match
                // are dropped, and repeated names are kept.
                val targetEmployeePattern = "\"target_employee\":\"([^\"]+)\"".toRegex()
                val match = targetEmployeePattern.find(submissionData)
                // Each match becomes a stub user whose first name is the logged name and whose
                // other fields are empty.
                match?.groupValues?.get(1)?.let { nic ->
                    UserDto(
                        nic = nic,
                        status = "ACTIVE",
                        firstName = nic,
                        lastName = "",
                        contactNo = null,
                        dob = null,
                        gender = null,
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

    val newItemCard = UserDto(
        nic = "NEW_ITEM_NIC",
        status = "ACTIVE",
        firstName = username,
        lastName = "",
        contactNo = null,
        dob = null,
        gender = null,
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
