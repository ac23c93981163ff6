/*
 * Immutable holder for one scheduled task instance, bundling its definition, submissions, involved
 * users and optional checklist, sub-location and guide images.
 */
package elmemex.coolplanet.data.dto

/**
 * Data-class equality compares all sixteen properties, so tasks sharing a taskInstanceId but
 * differing in status are unequal.
 */
data class Task(
    val taskInstanceId: String,
    val instanceId: Int,
    val taskDefinitionId: Int,
    val scheduledTime: String,
    val status: String,
    val isLocked: Boolean,
    val definition: TaskDefinition,
    val completedBy: UserDto?,
    val approvedBy: UserDto?,
    val submissions: List<Submission>,
    val responsibleBy: List<UserGroupDto>?,
    val actionDeadlineDate: String?,
    val checklistInstance: BranchChecklistInstance?,
    val subLocationId: Int?,
    val subLocationName: String?,
    val guideImages: List<String>?
)
