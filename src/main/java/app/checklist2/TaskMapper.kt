/*
 * Turns tasks fetched from the API into local entity rows, and turns stored task rows back into
 * the checklist detail model the UI uses. toLocalEntities groups the API tasks by layer and fills
 * four flat lists, storing nested lists and submission payloads as JSON strings through the shared
 * Gson instance. mapTaskInstance reads those stored rows back: it decodes each submission's JSON,
 * labels history entries Open, Done or Closed, and derives the item status from submissions, the
 * record that store returns and the backend status string. It calls parseLocalSubmission for the
 * latest comment and delegation. The companion maps a single API Task directly, without Gson or
 * the store.
 */
package app.checklist2

import android.util.Log
import app.checklist.SubmissionStatusDao
import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.entity.TaskWithDetails
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import model.AuditStatus
import sync.SyncStatus2
import java.text.SimpleDateFormat
import java.util.Locale
import elmemex.coolplanet.data.dto.AuditSubmissionData
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.DelegationRequest
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.LocalTaskEntities
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.dto.SubmissionData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * The gson instance both writes JSON in toLocalEntities and reads it back in the other instance
 * methods, so both sides depend on the same field names. store is consulted only by
 * parseLocalSubmission and mapTaskInstance.
 */
class TaskMapper(val gson: Gson, val store: SubmissionStatusDao){
    /**
     * Produces one layer entity per distinct definition.layerId, one task entity and one
     * definition entity per API task, and one submission entity per API submission. Definitions
     * are added once per task, so two tasks sharing a definition yield two definition entries with
     * the same definitionId.
     */
    fun toLocalEntities(apiTasks: List<Task>, siteId: Long): LocalTaskEntities {
        val layers = mutableListOf<ChecklistLayerEntity>()
        val tasks = mutableListOf<TaskEntity>()
        val defs = mutableListOf<TaskDefinitionEntity>()
        val subs = mutableListOf<SubmissionEntity>()

        // groupBy keeps keys in first-seen order and tasks in input order within each group.
        // Example: tasks t1 in A, t2 in B, t3 in A give A to [t1, t3], then B to [t2].
        val layerMap = apiTasks.groupBy { it.definition.layerId }
        for ((layerId, layerTasks) in layerMap) {
            // The layer name is taken from the first task of the group only, and becomes an empty
            // string when that task has no checklistInstance or no layerName.
            val layerName = layerTasks.firstOrNull()?.checklistInstance?.layerName ?: ""
            layers.add(
                ChecklistLayerEntity(
                    layerId = layerId!!,
                    layerName = layerName
                )
            )

            for (task in layerTasks) {
                // The site id is narrowed with toInt, which keeps only the low 32 bits of a Long
                // outside the Int range. A null scheduledTime is stored as an empty string, and
                // completedBy is reduced to the first name, or an empty string.
                tasks.add(
                    TaskEntity(
                        taskInstanceId = task.taskInstanceId,
                        instanceId = task.instanceId,
                        taskDefinitionId = task.definition.taskId,
                        scheduledTime = task.scheduledTime ?: "",
                        status = task.status,
                        isLocked = task.isLocked,
                        ownerLayerId = layerId!!,
                        branchId = siteId.toInt(),
                        subLocationId = task.subLocationId,
                        subLocationName = task.subLocationName,
                        completedBy = task.completedBy?.firstName ?: ""
                    )
                )

                // Missing names fall back to fixed text. The sub-category prefers the category's
                // value, then the definition's own, then "NONE". Recurrence day, month-day and
                // time lists are stored as JSON strings, and a null list is written as "[]".
                defs.add(
                    TaskDefinitionEntity(
                        definitionId = task.definition.taskId,
                        originalLayerId = layerId!!,
                        taskName = task.definition.taskName ?: "Untitled Task",
                        taskCategory = task.definition.category?.name ?: "Uncategorized",
                        subCategory = task.definition.category?.subCategory ?: task.definition.subCategory ?: "NONE",
                        inputType = task.definition.inputType,
                        requiresApproval = task.definition.requiresApproval,
                        lockWhenOverdue = task.definition.lockWhenOverdue,
                        orderNum = task.definition.order,
                        recurrence = task.definition.recurrence?.let { recurrence ->
                            RecurrenceEmbeddable(
                                isRecurring = recurrence.isRecurring,
                                rruleString = recurrence.rruleString,
                                startDateTime = recurrence.startDateTime,
                                durationMinutes = recurrence.durationMinutes,
                                recurrenceDetails = recurrence.recurrenceDetails?.let { details ->
                                    RecurrenceDetailsEmbeddable(
                                        byWeekdayJson = gson.toJson(details.byweekday ?: emptyList<String>()),
                                        frequency = details.frequency ?: "",
                                        byMonthdayJson = gson.toJson(details.bymonthday ?: emptyList<Int>()),
                                        specificTimesJson = gson.toJson(details.specificTimes ?: emptyList<Any>())
                                    )
                                }
                            )
                        },
                        guideImages = task.definition.guideImages
                    )
                )

                // Each submission is linked back to its task through taskInstanceOwnerId. Its data
                // object is re-encoded as JSON, and a null object stays null rather than becoming
                // "null" text.
                for (sub in task.submissions) {
                    subs.add(
                        SubmissionEntity(
                            apiSubmissionId = sub.submissionId,
                            taskInstanceOwnerId = task.taskInstanceId,
                            inputType = sub.inputType,
                            value = sub.value,
                            submittedAt = sub.submittedAt,
                            submittedUserFirstName = sub.submittedBy?.firstName,
                            submissionData = sub.submissionData?.let { gson.toJson(it) }
                        )
                    )
                }
            }
        }

        return LocalTaskEntities(layers = layers, taskInstances = tasks, taskDefinitions = defs, submissions = subs)
    }
    /**
     * Returns the comment, action deadline and responsible group ids as a Triple. A first pass
     * over the stored submissions keeps the newest comment and the newest delegation separately. A
     * second pass lets the record returned by store override them.
     */
    suspend fun parseLocalSubmission(taskWithDetails: TaskWithDetails,taskInstanceId: String): Triple<String?, String?,List<Int>?> {
        var comment: String? = null
        var actionDeadlineDate: String? = null
        var responsibleGroupIds: List<Int>? = null

        // First, parse the stored submissions
        var latestApiTime: Long = 0
        var latestDelegationTime: Long = 0

        // Submissions with null or blank data are skipped before parsing.
        for (submission in taskWithDetails.submissions.filter { !it.submissionData.isNullOrBlank() }) {
            val submittedAt = DateTimeUtils.parseSubmittedAt(submission.submittedAt) ?: 0L
            val parsedData = try {
                // Only JsonSyntaxException is caught here, which skips that submission; any other
                // exception from fromJson propagates to the caller.
                gson.fromJson(submission.submissionData, TaskCompletionRequest::class.java)
            } catch (e: JsonSyntaxException) {
                continue
            }
            val submissionComment = parsedData.comment

            if (!submissionComment.isNullOrBlank()) {
                // Example: comments stored at times 200 and then 100, in either list order, leave
                // the 200 comment, and latestApiTime becomes 200. On equal times, the earlier one
                // in the list stays.
                if (submittedAt > latestApiTime) {
                    comment = submissionComment
                    latestApiTime = submittedAt
                }
            }

            // If this submission has delegation data, and it's the latest one we've seen, take it.
            // This prioritizes the delegation info from the most recent submission.
            if ((!parsedData.responsibleGroupIds.isNullOrEmpty() ||
                        !parsedData.actionDeadlineDate.isNullOrBlank()) &&
                submittedAt > latestDelegationTime) {
                // The deadline and group ids are taken together from one submission. A newer
                // submission that carries only group ids therefore replaces an older deadline with
                // null.
                actionDeadlineDate = parsedData.actionDeadlineDate
                responsibleGroupIds = parsedData.responsibleGroupIds
                latestDelegationTime = submittedAt
            }
        }

        // When this returns null, the values from the first pass are returned unchanged.
        val liveSubmission = store.insertSubmission(taskInstanceId)

        liveSubmission?.let { submission ->
            val liveTime = submission.createdAt
            val liveSubmissionDataJson = submission.submissionData
            // The live record's data is parsed as a TaskCompletionRequest first. If that throws,
            // it falls back to a DelegationRequest.
            if (!liveSubmissionDataJson.isNullOrBlank()) {
                try {
                    val details = gson.fromJson(liveSubmissionDataJson, TaskCompletionRequest::class.java)
                    val liveComment = details.comment
                    // The >= lets the live record win ties. With no stored comment, latestApiTime
                    // is still 0, so any live comment with a non-negative createdAt replaces it.
                    if (!liveComment.isNullOrBlank() && liveTime >= latestApiTime) {
                        comment = liveComment
                    }
                    // Delegation data from the live record replaces the stored values without any
                    // time comparison. Both fields are replaced together, so either one may become
                    // null.
                    if (!details.responsibleGroupIds.isNullOrEmpty() || !details.actionDeadlineDate.isNullOrBlank()) {
                        responsibleGroupIds = details.responsibleGroupIds
                        actionDeadlineDate = details.actionDeadlineDate
                    }
                } catch (e: Exception) {
                    // Fall back to DelegationRequest
                    try {
                        // Only the comment is read from a DelegationRequest, and it is used as
                        // non-null through a direct isBlank call. Delegation fields from this
                        // shape are not read.
                        val delegationDetails = gson.fromJson(liveSubmissionDataJson, DelegationRequest::class.java)
                        val delegationComment = delegationDetails.comment
                        if (!delegationComment.isBlank() && liveTime >= latestApiTime) {
                            comment = delegationComment
                        }
                    } catch (e2: Exception) {
                        // If both parses fail, the error is logged and the first-pass values are
                        // returned.
                        Log.e("TaskMappingUtils", "Failed to parse local submission with TaskCompletionRequest/DelegationRequest: ${e.message}", e)
                    }
                }
            }
        }

        return Triple(comment,actionDeadlineDate,responsibleGroupIds)
    }

    // This function maps a combined TaskInstance (with details and status) to the UI's ChecklistItemDetailData.
    suspend fun mapTaskInstance(
        session: List<String>?,
        taskWithDetails: TaskWithDetails,
        syncStatus: SyncStatus2?,
        allAvailableGroups: List<UserGroupDto>? = null
    ): ChecklistItemDetailData? {

        // Works in stages: it builds the labelled submission history, resolves the definition
        // (returning null when it is absent), decides the status, then collects the comment and
        // delegation through parseLocalSubmission.
        val task = taskWithDetails.task
        val currentTaskInstanceId = task.taskInstanceId

        // Parse all submissions; completed (isCompleted = true) and open ones are separated below
        val allCompletedSubmissions = mutableListOf<Triple<AuditSubmissionData, Long, Boolean>>()

        for (entity in taskWithDetails.submissions) {
            // Submissions without a time or a submitter name are left out of the history only. The
            // status checks and parseLocalSubmission below still read the full submissions list.
            if (entity.submittedAt == null || entity.submittedUserFirstName == null) {
                continue
            }

            // This formatted time becomes the entry title, which later receives a status suffix
            // and drives the final sort.
            val parsedApiTimestamp = DateTimeUtils.formatDateTime(entity.submittedAt)
            val submissionId = entity.apiSubmissionId
            val rawDataString = entity.submissionData

            var comment: String? = null
            var imageFiles: List<String> = emptyList()
            var isCompleted = false
            var apiResponsibleGroupIds: List<Int>? = null

            try {
                // First try to parse as TaskCompletionRequest
                val completionRequest = gson.fromJson(rawDataString, TaskCompletionRequest::class.java)
                comment = completionRequest.comment
                // toSet keeps first-seen order, so duplicate image paths are removed without
                // reordering. Example: [a, b, a] becomes [a, b].
                imageFiles = completionRequest.images.orEmpty().toSet().toList()
                isCompleted = completionRequest.completed ?: false
                apiResponsibleGroupIds = completionRequest.responsibleGroupIds
            } catch (e: Exception) {
                // Fallback: try as SubmissionData (direct SubmissionData object)
                try {
                    // Data read through this shape has no completed flag here, so isCompleted
                    // stays false and the entry ends up in the open list.
                    val submissionData = gson.fromJson(rawDataString, SubmissionData::class.java)

                    comment = submissionData.comment
                    imageFiles = submissionData.images.orEmpty().toSet().toList()
                    apiResponsibleGroupIds = null
                } catch (e2: Exception) {
                    // Last fallback: try as TaskCompletionRequest directly
                    try {
                        val taskCompletion = gson.fromJson(rawDataString, TaskCompletionRequest::class.java)

                        imageFiles = taskCompletion.images.orEmpty().toSet().toList()
                        isCompleted = taskCompletion.completed ?: false
                        comment = null
                        apiResponsibleGroupIds = null
                    } catch (e3: Exception) {
                        // Log the error for debugging and skip this submission
                        Log.e("TaskMappingUtils", "Failed to parse submission $submissionId with all methods. Raw data: ${rawDataString?.take(200)}")
                        continue
                    }
                }
            }

            // An entry is kept if it is completed, has a non-blank comment, has images, or has
            // responsible group ids. Example: data {"completed":false} with nothing else is
            // dropped.
            if (!isCompleted && comment.isNullOrBlank() && imageFiles.isEmpty()) {
                // If there's no responsibleGroupIds, skip this submission entirely.
                if (apiResponsibleGroupIds.isNullOrEmpty()) {
                    continue
                }
            }

            // An unparsable time gives 0, which places that entry last in the newest-first sort.
            val timestamp = DateTimeUtils.parseSubmittedAt(entity.submittedAt) ?: 0L
            // Include ALL submissions with responsibleGroupIds, even if no comments

            // Include responsibleGroupIds in the AuditSubmissionData
            val auditSubmissionData = AuditSubmissionData(
                title = parsedApiTimestamp,
                comment = comment,
                photoUrls = imageFiles,
                submittedAt = entity.submittedAt,
                submittedBy = entity.submittedUserFirstName,
                isCompleted = isCompleted,
                responsibleByGroups = apiResponsibleGroupIds
            )

            // Each entry carries the display data, its numeric time for sorting, and its completed
            // flag for splitting.
            allCompletedSubmissions.add(Triple(auditSubmissionData, timestamp, isCompleted))
        }

        // Sort submissions by date and filter for completed ones
        val sortedSubmissions = allCompletedSubmissions.sortedByDescending { it.second }
        // Both filters keep the newest-first order of sortedSubmissions.
        val completedSubmissions = sortedSubmissions.filter { it.third } // Only submissions with isCompleted = true
        val openSubmissions = sortedSubmissions.filter { !it.third } // Submissions with isCompleted = false

        // Open entries get a " - Open" title suffix and the OPEN audit step, whatever the
        // delegation state.
        val openSubmissionsForDisplay = openSubmissions.map {
            it.first.copy(
                title = "${it.first.title} - Open",
                auditStep = AuditStatus.OPEN
            )
        }

        // Create a modified list of completed submissions for status assignment
        val modifiedCompletedSubmissions = mutableListOf<AuditSubmissionData>()

        // With no completed entries, the history consists only of open entries.
        if (completedSubmissions.isNotEmpty()) {
            // Check if any submission has responsible group IDs (delegation exists)
            val hasDelegation = sortedSubmissions.any {
                // Delegation is looked for in every kept entry, open ones included.
                it.first.responsibleByGroups?.isNotEmpty() == true
            }
            Log.d("TaskMappingUtils", "Has delegation in any submission: $hasDelegation")
            Log.d("TaskMappingUtils", "Completed submissions count: ${completedSubmissions.size}")

            // Without delegation the latest completed submission is closed;
            // with delegation at least 2 completed submissions are needed for that.
            if (!hasDelegation || completedSubmissions.size >= 2) {
                // completedSubmissions keeps the newest-first order, so first() is the newest
                // completed submission. It is marked Closed and every older completed one is
                // marked Done. Example: completed at 10:00, 09:00 and 08:00 gives Closed for
                // 10:00, then Done, Done.
                val olderCompleted = completedSubmissions.drop(1)
                val newest = completedSubmissions.first()

                // Add all submissions except the latest as Done
                olderCompleted.forEach { submission ->
                    val statusTitle = "${submission.first.title} - Done"
                    modifiedCompletedSubmissions.add(
                        submission.first.copy(
                            title = statusTitle,
                            auditStep = AuditStatus.DONE
                        )
                    )
                }

                // Mark the latest completed submission as Closed
                modifiedCompletedSubmissions.add(
                    newest.first.copy(
                        title = "${newest.first.title} - Closed",
                        auditStep = AuditStatus.CLOSED
                    )
                )
                Log.d("TaskMappingUtils", "Latest completed submission marked as Closed")
            } else {
                // Delegation exists but only one completed submission: mark it as Done
                completedSubmissions.forEach { submission ->
                    val statusTitle = "${submission.first.title} - Done"
                    // Example: one entry carries group ids and exactly one entry is completed, so
                    // that completed entry is labelled Done and no entry is labelled Closed.
                    modifiedCompletedSubmissions.add(
                        submission.first.copy(
                            title = statusTitle,
                            auditStep = AuditStatus.DONE
                        )
                    )
                }
                Log.d("TaskMappingUtils", "All completed submissions marked as Done (delegation exists but need more completed submissions)")
            }
        }

        // Final display list: open submissions + modified completed submissions (with status)
        val submissionsForDisplay = openSubmissionsForDisplay + modifiedCompletedSubmissions
        Log.d("TaskMappingUtils", "Processed submissions: ${submissionsForDisplay.size} total")
        Log.d("TaskMappingUtils", "Open submissions: ${openSubmissionsForDisplay.size}, Completed submissions: ${completedSubmissions.size}")

        // The final order follows the title text, not the numeric times. For equal time text, the
        // descending sort places "- Open" before "- Done" before "- Closed", since O > D > C.
        val mappedSubmissions = submissionsForDisplay.sortedByDescending { it.title }

        // The definition is checked only after the history has been built. Without it, the whole
        // mapping returns null.
        val definition = taskWithDetails.definition
            ?: run {
                Log.e("TaskMappingUtils", "TaskDefinition is null for taskInstanceId: $currentTaskInstanceId")
                return null
            }

        // Debug logging for guide images
        Log.d("TaskMappingUtils", "Mapping task $currentTaskInstanceId, definition guideImages: ${definition.guideImages}")

        // Determine completion status
        // Priority: 1. Backend status (task.status), 2. Local submissions, 3. Default to Pending
        val backendStatus = task.status
        // Candidates are COMPLETION inputs or submissions with non-blank data. The newest one by
        // parsed time decides whether the local state is Completed. When parsed data has a
        // completed flag that is not true, the value field is not consulted and the state stays
        // Pending.
        val lastActionResult = run {
            // Rule 2: Find the latest submission
            // Filter out non-completion inputs for the last action status
            val lastActionSubmissions = taskWithDetails.submissions.filter {
                it.inputType == "COMPLETION" || it.submissionData.isNullOrBlank() == false
            }

            // maxByOrNull returns the first of equal maxima, so submissions with unparsable times
            // (0) lose to any with a parsed time.
            val lastSubmission = lastActionSubmissions.maxByOrNull {
                DateTimeUtils.parseSubmittedAt(it.submittedAt) ?: 0L
            }

            var lastActionStatus: ChecklistItemStatus? = ChecklistItemStatus.Pending
            var lastSubmittedAt: String? = null

            lastSubmission?.let { submission ->
                val inputType = submission.inputType
                val value = submission.value
                val submissionDataString = submission.submissionData
                if (!submissionDataString.isNullOrBlank()) {
                    try {
                        // The time is recorded before parsing, so it is set even when the data
                        // fails to parse. It stays null when the chosen submission has blank data.
                        lastSubmittedAt = submission.submittedAt
                        // Parse the completion flag from submissionData
                        val parsedData = gson.fromJson(submissionDataString, TaskCompletionRequest::class.java)
                        if (parsedData.completed == true) {
                            lastActionStatus = ChecklistItemStatus.Completed
                        }
                    } catch (e: Exception) {
                        // Fallback to the old logic if parsing submissionData fails
                        if (inputType == "COMPLETION" && value == "true") {
                            lastActionStatus = ChecklistItemStatus.Completed
                        }
                    }
                } else {
                    // Fallback to old logic if submissionData is null or blank
                    if (inputType == "COMPLETION" && value == "true") {
                        lastActionStatus = ChecklistItemStatus.Completed
                    }
                }
            }
            Pair(lastActionStatus, lastSubmittedAt)
        }
        // The field only ever holds Pending or Completed here, so this flag reflects the newest
        // candidate submission.
        val isCompletedByLocalSubmissions = lastActionResult.first == ChecklistItemStatus.Completed

        // Get lastSubmittedAt for display purposes
        var lastSubmittedAt = lastActionResult.second

        // Additional check: if completed comes from local submission, also check task details
        val shouldBeCompleted = if (!isCompletedByLocalSubmissions) {
            // Check if this task has local submissions that indicate completion
            val liveSubmission = store.insertSubmission(currentTaskInstanceId)

            // Reached only when the stored submissions did not already show completion. A null
            // record, blank data, or a completed flag that is not true gives false. Parsed
            // completion gives true.
            liveSubmission?.let { submission ->
                val submissionDataJson = submission.submissionData
                if (!submissionDataJson.isNullOrBlank()) {
                    try {
                        val parsedData = gson.fromJson(submissionDataJson, TaskCompletionRequest::class.java)
                        if (parsedData.completed == true) {
                            Log.d("TaskMappingUtils", "Task ${task.taskInstanceId} marked as completed from local submission")
                            // Clearing the time means submittedAtString is null whenever
                            // completion comes from the live record.
                            lastSubmittedAt = null
                            true
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        // Data that is not a completion request is treated as a delegated completion
                        try {
                            lastSubmittedAt = null
                            Log.d("TaskMappingUtils", "Task ${task.taskInstanceId} marked as completed (delegated) from local submission")
                            true
                        } catch (e2: Exception) {
                            Log.e("TaskMappingUtils", "Failed to parse local submission data for task ${task.taskInstanceId}: ${e.message}", e)
                            true
                        }
                    }
                } else {
                    false
                }
            } ?: false
        } else {
            true
        }

        // Determine the final status - prioritize PendingAction for admin-escalated tasks
        var state = if (shouldBeCompleted) ChecklistItemStatus.Completed else ChecklistItemStatus.Pending
        // The backend status is applied last. COMPLETED forces Completed, while PENDING_ACTION and
        // AWAITING_APPROVAL override even a locally completed state. Any other string leaves the
        // local result unchanged. Example: locally Completed with AWAITING_APPROVAL gives
        // ApprovalPending.
        if (backendStatus == "COMPLETED" && state != ChecklistItemStatus.Completed){
            state = ChecklistItemStatus.Completed
        }
        else if (backendStatus == "PENDING_ACTION") {
            Log.d("TaskMappingUtils", "Task has PENDING_ACTION status, mapped to PendingAction")
            state = ChecklistItemStatus.PendingAction
        }
        else if (backendStatus == "AWAITING_APPROVAL") {
            Log.d("TaskMappingUtils", "Task has AWAITING_APPROVAL status, mapped to ApprovalPending")
            state = ChecklistItemStatus.ApprovalPending
        }
        // Use the stored input types
        val parsedInputTypes = try {
            // A null stored input type list becomes an empty list.
            definition.inputType.orEmpty()
        } catch (e: Exception) {
            Log.e("TaskMappingUtils", "Failed to parse inputType: ${definition.inputType}", e)
            emptyList()
        }

        // --- Delegation Logic ---
        val latestSubmissionData = parseLocalSubmission(taskWithDetails, currentTaskInstanceId)

        // parseLocalSubmission calls store.insertSubmission again, so the store may be called
        // twice for one mapping when the first check ran.
        val latestComment = latestSubmissionData.first
        val actionDeadlineDate = latestSubmissionData.second
        val responsibleGroupIds = latestSubmissionData.third

        Log.d("TaskMappingUtils", "Task $currentTaskInstanceId: actionDeadlineDate=$actionDeadlineDate, responsibleGroupIds=$responsibleGroupIds")

        // Debug available groups
        allAvailableGroups?.let { groups ->
            Log.d("TaskMappingUtils", "Available groups: ${groups.map { "${it.groupId}:${it.groupName}" }}")
        } ?: Log.d("TaskMappingUtils", "allAvailableGroups is null")

        // Create the list of responsible groups for this specific task
        val responsibleGroupsForThisTask = responsibleGroupIds?.let { groupIds ->
            allAvailableGroups?.filter { groupIds.contains(it.groupId) }?.takeIf { it.isNotEmpty() }
        }

        // Set the final responsibleByGroups based on the task's own delegation status
        val finalResponsibleByGroups = responsibleGroupsForThisTask?.map { "${it.groupId}:${it.groupName}" }

        Log.d("TaskMappingUtils", "Task $currentTaskInstanceId: Final responsibleByGroups=$finalResponsibleByGroups")

        // responsibleBy holds only the available groups whose ids appear in the delegation. It is
        // null when the ids or the groups are null, or when nothing matches. Example: ids [3, 7]
        // with groups 3 and 5 give group 3 only. photoUrls come from session, not from the
        // submissions.
        return ChecklistItemDetailData(
            taskInstanceId = task.taskInstanceId,
            definitionId = definition.definitionId,
            description = definition.taskName,
            comment = latestComment,
            photoUrls = session ?: emptyList(),
            status = state,
            category = definition.taskCategory,
            scheduledTime = task.scheduledTime,
            durationMinutes = definition.recurrence?.durationMinutes,
            inputTypeDefinition = parsedInputTypes,
            order = definition.orderNum,
            requiresApproval = definition.requiresApproval,
            lockWhenOverdue = definition.lockWhenOverdue,
            submittedAtString = lastSubmittedAt,
            completedBy = null,
            syncStatus = syncStatus,
            actionDeadlineDate = actionDeadlineDate,
            responsibleBy = responsibleGroupsForThisTask,
            subLocationName = task.subLocationName,
            guideImages = definition.guideImages, // Include guide images from task definition
            historicalSubmissions = mappedSubmissions, // Pass all submissions list
            subCategory = definition.subCategory
        )
    }
/**
 * Maps one API Task straight to the UI model from its typed submission objects, with no Gson, no
 * store, no history list and no sync status.
 */
companion object {
        @JvmStatic
        fun toChecklistItemDetail(
            taskDto: Task
        ): ChecklistItemDetailData? {
            // Any exception while mapping returns null.
            try {
                val def = taskDto.definition
                val lastSubmittedBy = taskDto.completedBy

                // The starting state depends only on the exact status string COMPLETED. Every
                // other value, PENDING_ACTION included, starts as Pending.
                var state: ChecklistItemStatus = if (taskDto.status == "COMPLETED") {
                    ChecklistItemStatus.Completed
                } else {
                    ChecklistItemStatus.Pending
                }

                // Get latest submission
                val latestSubmission = taskDto.submissions.maxByOrNull { submission ->
                    try {
                        val submittedAt = submission.submittedAt
                        // The pattern matches a literal 'Z' as text, so the time is read in the
                        // formatter's default time zone. A time that fails to parse ranks as 0,
                        // the lowest.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                        dateFormat.parse(submittedAt)?.time ?: 0L
                    } catch (e: Exception) {
                        0L
                    }
                }

                var completedSubmittedAt: String? = null

                // Check if last submission indicates completion
                latestSubmission?.let { submission ->
                    val inputType = submission.inputType
                    val value = submission.value
                    // Either rule marks the task Completed, but only the data flag records the
                    // completion time. Example: a latest COMPLETION submission with value "true"
                    // and no data flag gives Completed with a null submittedAtString.
                    if (inputType == "COMPLETION" && value == "true") {
                        state = ChecklistItemStatus.Completed
                    }
                    if (submission.submissionData?.completed == true) {
                        state = ChecklistItemStatus.Completed
                        completedSubmittedAt = submission.submittedAt
                    }
                }

                // Find latest submission with comments
                val submissionWithComments = taskDto.submissions
                    .filter { it.submissionData?.comment?.isNotBlank() == true }
                    .maxByOrNull { submission ->
                        try {
                            val submittedAt = submission.submittedAt
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                            dateFormat.parse(submittedAt)?.time ?: 0L
                        } catch (e: Exception) {
                            0L
                        }
                    }

                // The comment comes from the newest submission whose comment is non-blank, which
                // need not be the latest submission overall.
                val comment = submissionWithComments?.submissionData?.comment

                // Images from every submission are concatenated in list order without removing
                // duplicates.
                val allImages = taskDto.submissions.mapNotNull { submission ->
                    submission.submissionData?.images
                }.flatten().toList()

                val task = taskDto.taskInstanceId
                val definition = def.taskId
                val title = def.taskName
                val states = state
                val category = def.category?.name ?: "Uncategorized"
                val dueTime = taskDto.scheduledTime
                val durationMinutes = def.recurrence?.durationMinutes

                // Parse inputType
                val inputType = taskDto.definition.inputType
                // Each API input type is copied field by field into an InputTypeEntity, and a null
                // list becomes empty.
                val parsedInputTypes = inputType?.map {
                    InputTypeEntity(
                        label = it.label,
                        isMandatory = it.isMandatory,
                        options = it.options,
                        key = it.key,
                        minCount = it.minCount,
                        type =  it.type
                    )
                } ?: emptyList<InputTypeEntity>()

                // completedBy uses the task-level completer's first name. The sub-category uses
                // the same fallback chain as toLocalEntities.
                return ChecklistItemDetailData(
                    taskInstanceId = task,
                    definitionId = definition,
                    description = title,
                    comment = comment,
                    photoUrls = allImages,
                    status = states,
                    category = category,
                    scheduledTime = dueTime,
                    durationMinutes = durationMinutes,
                    inputTypeDefinition = parsedInputTypes,
                    order = taskDto.definition.order,
                    requiresApproval = taskDto.definition.requiresApproval,
                    lockWhenOverdue = taskDto.definition.lockWhenOverdue,
                    submittedAtString = completedSubmittedAt,
                    completedBy = lastSubmittedBy?.firstName,
                    syncStatus = null,
                    subLocationName = taskDto.subLocationName,
                    subLocationId = taskDto.subLocationId,
                    guideImages = taskDto.definition.guideImages,
                    subCategory = taskDto.definition.category?.subCategory ?: taskDto.definition.subCategory ?: "NONE"
                )
            } catch (e: Exception) {
                // Log the error, then return null
                Log.e("TaskMappingUtils", "Error mapping API task to UI data: ${e.message}", e)
                return null
            }
        }
    }
}
