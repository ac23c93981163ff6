/*
 * Saves one employee's pending checklist tasks as local records and then starts a background sync.
 * The function runs as an extension on UserSelectViewModel and reads that view model's flows for
 * tasks, form fields, comments and the typed name, and writes its status to _resultFlow. Each
 * pending task gets a PENDING_SYNC outgoing submission and, if none exists yet, a log entry. After
 * the loop it clears the employee's form, reloads task details and publishes a result. The sync
 * service is started only after all the rows are written.
 */
package app.userselect

import android.content.Intent
import android.os.Build
import android.util.Log
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LogEntrySubmissionEntity
import app.data.sync.SyncSource
import sync.SyncStatus2
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import elmemex.coolplanet.background.ChecklistSyncForegroundService

suspend fun UserSelectViewModel.submitConsolidated(employeeNic: String) {
    val localContext = context

    // Loading is published first, and every exit path below replaces it with an ErrorResult or a
    // SuccessResult.
    _resultFlow.value = LoadingResult(null, null)

    val tasksByUser = _tasksByUser.value
    // If no user key has this NIC, employeeUser is null and the lookup normally finds no tasks, so
    // the function ends in the error below.
    val employeeUser = tasksByUser.keys.find { it.nic == employeeNic }
    val tasks = tasksByUser[employeeUser]
    if (tasks.isNullOrEmpty()) {
        _resultFlow.value = ErrorResult(null, "No tasks found for user $employeeNic")
        return
    }

    // Resolve the name recorded as the target employee of each submission.
    val targetEmployeeName: String = when {
        // For the NEW_ITEM_NIC sentinel the name comes from the text held in _nameFlow rather than
        // from a user record.
        employeeNic == "NEW_ITEM_NIC" -> _nameFlow.value
        employeeUser != null -> employeeUser.firstName ?: employeeNic
        else -> employeeNic
    }

    // This check catches an empty _nameFlow for the new item, and it runs before any row is
    // written.
    if (targetEmployeeName.isBlank()) {
        _resultFlow.value = ErrorResult(null, "Target employee name cannot be blank")
        return
    }

    // With no saved form the payload is built from the name and comment alone.
    val commonFields = _fieldMapFlow.value[employeeNic] ?: emptyMap()
    val comment = _commentFlow.value[employeeNic]

    Log.d("UserSelectViewModel", "Starting consolidated submission for $targetEmployeeName - Tasks: ${tasks.size}")

    // A failure marks the run as failed but does not stop the loop, so the remaining tasks are
    // still saved.
    var hasError = false

    // Process each pending task individually; only the last one carries the comment
    val pendingTasks = tasks.filter { !it.isCompleted }
    // With 3 pending tasks, only index 2 gets the comment. If every task is already completed, the
    // loop does nothing and the run still ends in SuccessResult.
    pendingTasks.forEachIndexed { index, taskLog ->
        val isLastTask = index == pendingTasks.size - 1
        val submissionComment = if (isLastTask) comment else null

        try {
            // Build the payload for this task
            val dataMap = UserChecklistSubmissionRequest(targetEmployee = targetEmployeeName, comment = submissionComment).buildPayload(commonFields)
            val payloadJson = gson.toJson(dataMap)

            // 1. Queue the submission locally
            val entry = LocalOutgoingLogEntrySubmission(
                taskInstanceOwnerId = taskLog.taskItem.taskInstanceId,
                submissionData = payloadJson,
                syncStatus = SyncStatus2.PENDING_SYNC,
                createdAt = System.currentTimeMillis(),
                targetEmployeeNic = if (employeeNic == "NEW_ITEM_NIC") targetEmployeeName else employeeNic,
                dynamicFields = gson.toJson(commonFields),
                taskType = SyncSource.USER_SELECT
            )
            // This row is inserted before the log check, so if a later step throws, the queued
            // submission stays in place.
            logEntryStatusDao.insertLocalSubmission(entry)

            // 2. Add a log entry unless one already exists for this employee
            val sqlitePayloadJson = payloadJson
            // The SQL LIKE pattern finds stored JSON text that has exactly this name under
            // "target_employee". This stops a second log entry for the same employee and task.
            val alreadyLogged = taskDefinitionDao.hasSubmissionMatching(
                taskInstanceId = taskLog.taskItem.taskInstanceId,
                targetEmployeePattern = "%\"target_employee\":\"${targetEmployeeName}\"%"
            )

            if (!alreadyLogged) {
                val now = OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val log = LogEntrySubmissionEntity(
                    taskInstanceOwnerId = taskLog.taskItem.taskInstanceId,
                    inputType = "LOG_ENTRY",
                    value = "",
                    submittedUserFirstName = targetEmployeeName,
                    submittedAt = now,
                    submissionData = sqlitePayloadJson
                )
                taskDefinitionDao.insertSubmission(log)
            }

            Log.d("UserSelectViewModel", "Sub-task submission saved for task: ${taskLog.taskItem.taskInstanceId}")

        } catch (e: Exception) {
            Log.e("UserSelectViewModel", "Error submitting sub-task ${taskLog.taskItem.taskInstanceId}: ${e.message}")
            // The error is only logged and flagged here, and nothing is rolled back.
            hasError = true
        }
    }
    
    // Clear new-item name buffer if submitting for new item
    if (employeeNic == "NEW_ITEM_NIC") {
        // It is safe to clear this now, because the loop already copied the name into
        // targetEmployeeName.
        _nameFlow.value = ""
    }

    // Reload the task details
    val activeInstanceIds = ArrayList(_taskDetails.value.map { it.taskInstanceId })
    loadTaskDetails(activeInstanceIds)
    
    // Clear the current form for this user
    val currentMap = _fieldMapFlow.value.toMutableMap()
    // The form and the comment are cleared even when some tasks failed.
    currentMap.remove(employeeNic)
    _fieldMapFlow.value = currentMap

    val currentComments = _commentFlow.value.toMutableMap()
    currentComments.remove(employeeNic)
    _commentFlow.value = currentComments

    if (hasError) {
        _resultFlow.value = ErrorResult(null, "Some tasks failed to submit. Please check and try again.")
    } else {
         _resultFlow.value = SuccessResult(Unit, null)
    }

    // Trigger the Foreground Service to sync immediately
    val serviceIntent = Intent(localContext, ChecklistSyncForegroundService::class.java).apply {
        action = "ACTION_PROCESS_PENDING_COMPLETIONS_AND_SYNC"
    }
    // From Android 8.0 (API 26) on, a service started from the background must go through
    // startForegroundService, and older versions use startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        localContext.startForegroundService(serviceIntent)
    } else {
        localContext.startService(serviceIntent)
    }
}
