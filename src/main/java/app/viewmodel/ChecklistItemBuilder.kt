/*
 * Turns raw tasks and their submissions into checklist rows for each user, so that every user gets
 * one UserTaskItem per task, in task order. Per-user fields come from that user's LOG_ENTRY
 * submission when one targets their nic. Otherwise they come from the saved dynamic values and
 * comments passed in. Task-wide fields such as status, all images and the shown comment are the
 * same in every user's row.
 */
package app.viewmodel

import java.text.SimpleDateFormat
import java.util.Locale

import app.userselect.UserTaskItem

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.Submission
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.UserDto

class ChecklistItemBuilder(private val owner: GarnoNorViewModel) {

    /**
     * Returns an empty map when either list is empty. Otherwise each user maps to exactly
     * tasks.size items, and the LinkedHashMap keeps users in input order. Users that compare equal
     * share one key, and the later one overwrites the earlier.
     */
    suspend fun build(
        users: List<UserDto>,
        tasks: List<Task>,
        savedDynamicValues: Map<String, Map<String, String>>,
        savedComments: Map<String, String>
    ): Map<UserDto, List<UserTaskItem>> {
        val result = LinkedHashMap<UserDto, List<UserTaskItem>>()
        if (tasks.isNotEmpty() && users.isNotEmpty()) {
            for (user in users) {
                // A null nic is compared as the empty string, both when matching targetEmployee
                // and when looking up saved values and comments.
                val userNic = user.nic ?: ""
                val items = ArrayList<UserTaskItem>()
                for (task in tasks) {
                    val taskInstanceId = task.taskInstanceId
                    val submissions = task.submissions
                    // First LOG_ENTRY submission aimed at this user, matched on either inputType
                    // or the submissionType name. Whether one exists sets hasLogEntry.
                    val targetSubmission = submissions.find { submission ->
                        (submission.inputType == "LOG_ENTRY" ||
                                submission.submissionType?.name == "LOG_ENTRY") &&
                                submission.submissionData?.targetEmployee == userNic
                    }
                    // Any COMPLETION submission, whoever it is for. It is used only as the
                    // fallback source of the submission id and time.
                    val completionSubmission = submissions.find { submission ->
                        submission.inputType == "COMPLETION" ||
                                submission.submissionType?.name == "COMPLETION"
                    }
                    val isTargetEmployee = targetSubmission != null
                    val dynamicFields = targetSubmission?.submissionData?.dynamicFields
                        ?: emptyMap()
                    // Values are uppercased, so {"shift_key": "am"} yields {"shift_key": "AM",
                    // "shift": "AM"}. If a plain key of the same name also exists, whichever comes
                    // later in iteration wins.
                    val unsignedMap = LinkedHashMap<String, String>()
                    for ((key, value) in dynamicFields) {
                        val uppercaseValue = value.uppercase()
                        unsignedMap[key] = uppercaseValue
                        // "xxx_key" fields are also stored under their name without the suffix
                        if (key.endsWith("_key")) {
                            val cleanKey = key.substringBefore("_key")
                            unsignedMap[cleanKey] = uppercaseValue
                        }
                    }
                    val parsedDynamicValues = unsignedMap
                    // Comment precedence is the user's LOG_ENTRY comment, then the saved comment
                    // for their nic, then empty.
                    val comment = targetSubmission?.submissionData?.comment ?: savedComments[userNic] ?: ""
                    val definition = task.definition
                    var status = if (task.status == "COMPLETED") ChecklistItemStatus.Companion.completed else ChecklistItemStatus.Companion.pending
                    val completionSubmissions = task.submissions.filter { submission ->
                        submission.inputType == "COMPLETION" && submission.value == "true"
                    }
                    // Picks the newest completion by parsed submittedAt, where only inputType and
                    // value "true" are checked. Unparseable times count as 0 and so rank oldest,
                    // and among equal times the first wins. Any such completion forces status to
                    // completed even if task.status says otherwise.
                    val latestCompletionSubmission = completionSubmissions.maxByOrNull { submission ->
                        try {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                            simpleDateFormat.parse(submission.submittedAt)?.time ?: 0L
                        } catch (e: Exception) {
                            0L
                        }
                    }
                    if (latestCompletionSubmission != null) {
                        status = ChecklistItemStatus.completed
                    }
                    val submittedTime = latestCompletionSubmission?.submittedAt
                    // Taken from the first submission carrying any comment, whoever wrote it. So
                    // existingComment is the same in every user's row, unlike the per-user
                    // comment.
                    val userSubmissionWithComment = task.submissions.find { submission ->
                        submission.submissionData?.comment != null
                    }
                    val commentSubmission = userSubmissionWithComment?.submissionData?.comment
                    // Images from all submissions, concatenated in submission order. The per-user
                    // images field uses only the target submission's images.
                    val allImages = task.submissions
                        .mapNotNull { submission: Submission -> submission.submissionData?.images }
                        .flatten()

                    val userTaskItem = UserTaskItem(
                        user = user,
                        data = ChecklistItemDetailData(
                            taskInstanceId = taskInstanceId,
                            taskId = definition.taskId,
                            taskName = definition.taskName,
                            completionSubmission = false,
                            existingComment = commentSubmission,
                            existingImages = allImages,
                            categoryName = definition.category.name,
                            scheduledTime = task.scheduledTime,
                            durationInMinutes = definition.recurrence.durationMinutes,
                            inputTypes = definition.inputType ?: emptyList(),
                            order = definition.order,
                            status = status,
                            requiresApproval = definition.requiresApproval,
                            lockWhenOverdue = definition.lockWhenOverdue,
                            submittedTime = submittedTime,
                            completedBy = task.completedBy?.firstName,
                            guideImages = definition.guideImages
                        ),
                        dynamicValues = if (targetSubmission != null) parsedDynamicValues else savedDynamicValues[userNic] ?: emptyMap(),
                        hasLogEntry = isTargetEmployee,
                        targetEmployeeSubmissionId = targetSubmission?.submissionId ?: completionSubmission?.submissionId,
                        targetEmployeeSubmittedAt = targetSubmission?.submittedAt ?: completionSubmission?.submittedAt,
                        comment = comment,
                        images = targetSubmission?.submissionData?.images ?: emptyList()
                    )
                    items.add(userTaskItem)
                }
                result[user] = items
            }
        }
        return result
    }
}
