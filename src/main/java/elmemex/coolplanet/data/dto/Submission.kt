/*
 * Holds one checklist submission; every field is nullable and defaults to null, so partial
 * payloads still construct.
 */
package elmemex.coolplanet.data.dto

import checklist.ChecklistItemType

data class Submission(
    val submissionId: Int? = null,
    val inputType: String? =null,
    val value: String? = null,
    val submittedAt: String? = null,
    val submissionData: SubmissionData? = null,
    val submittedBy: UserDto? = null,
    val submissionType: ChecklistItemType? = null
)
