/*
 * Queues a completion for each checklist task not yet marked completed, then shows the whole list
 * as completed and asks the sync service to push the queue. bulkTaskCompletion reads tasks and
 * writes one LocalOutgoingSubmission and one SubmissionEntity per task through
 * repository.saveTaskBatch. It then updates tasks, currentTask and result, and calls
 * startSyncService, which also runs when an exception is caught. result moves from LoadingResult
 * to SuccessResult or ErrorResult, except when nothing is pending, where it is left untouched.
 */
package app.userselect

import android.content.Intent
import android.os.Build
import android.util.Log
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.SubmissionEntity
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import java.time.OffsetDateTime
import sync.SyncStatus2
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

suspend fun UserSelectViewModel.bulkTaskCompletion() {
    try {
        // Only tasks whose status differs from completed are processed; for example, three tasks
        // with one already completed yield two queued submissions.
        val pendingTasks = tasks.value.filter { it.status != ChecklistItemStatus.completed }

        if (pendingTasks.isEmpty()) {
            Log.d("UserSelectViewModel", "No pending tasks found to complete")
            return
        }

        result.value = LoadingResult(null, null)
        Log.d("UserSelectViewModel", "=== STARTING BULK TASK COMPLETION PROCESS - Count: ${pendingTasks.size} ===")

        for (task in pendingTasks) {
            Log.d("UserSelectViewModel", "Completing Task: ${task.taskInstanceId} - ${task.description}")

            // A task for which hasPendingCompletion returns true is skipped and gets no new
            // records.
            val pendingCompletion = hasPendingCompletion(task.taskInstanceId)

            if (!pendingCompletion) {
                val completionRequest = TaskCompletionRequest(
                    completed = true,
                    comment = null,
                    images = null,
                    qrValue = null,
                    responsibleGroupIds = null,
                    actionDeadlineDate = null,
                    value = null
                )

                val jsonBody = gson.toJson(completionRequest)
                // Formatted in UTC, so the offset is written as Z; this string becomes
                // submittedAt, while createdAt holds epoch milliseconds.
                val apiTimestamp =
                    OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

                val pendingSub = LocalOutgoingSubmission(
                    taskInstanceOwnerId = task.taskInstanceId,
                    submissionData = jsonBody,
                    syncStatus = SyncStatus2.PENDING_SYNC,
                    createdAt = System.currentTimeMillis()
                )

                val queueEntity = SubmissionEntity(
                    taskInstanceOwnerId = task.taskInstanceId,
                    inputType = "COMPLETION",
                    value = "true",
                    submittedAt = apiTimestamp,
                    submittedUserFirstName = null,
                    submissionData = jsonBody
                )

                // Both records carry the same JSON body and are saved in one call with an empty
                // third list, before the task status is changed.
                repository.saveTaskBatch(pendingSub, queueEntity, emptyList())

                // Mark the task as completed
                updateTaskStatus(task.taskInstanceId, ChecklistItemStatus.completed)
            } else {
                Log.d("UserSelectViewModel", "Task ${task.taskInstanceId} already has completion. Skipping...")
            }
        }

        // From here every task, skipped ones included, is set to completed in the list and in
        // currentTask.
        Log.d("UserSelectViewModel", "Bulk task completion successful.")

        // Update UI state - create new instances to trigger UI updates
        tasks.value = tasks.value.map { task ->
            task.copy(status = ChecklistItemStatus.completed)
        }

        // Update currentTask if it exists
        currentTask.value?.let { currentTaskValue ->
            currentTask.value =
                currentTaskValue.copy(status = ChecklistItemStatus.completed)
        }

        result.value = SuccessResult(Unit, null)

        Log.d("UserSelectViewModel", "Triggering sync service...")
        startSyncService()

        Log.d("UserSelectViewModel", "=== TASK COMPLETION PROCESS FINISHED ===")
    } catch (e: Exception) {
        Log.e("UserSelectViewModel", "Error completing main task: ${e.message}", e)
        Log.e("UserSelectViewModel", "Stack trace:", e)

        // The service is started even after a failure, so records saved for earlier tasks in the
        // loop are still handed to it before ErrorResult is set.
        startSyncService()

        result.value = ErrorResult(null, "Error completing task")

    }
}

internal fun UserSelectViewModel.startSyncService() {
    val intent = Intent(
        appContext,
        ChecklistSyncForegroundService::class.java
    ).apply {
        action = "ACTION_PROCESS_PENDING_COMPLETIONS_AND_SYNC"
    }
    // From API level 26 an app in the background must use startForegroundService, and the started
    // service then has to call startForeground; older versions use startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) appContext.startForegroundService(
        intent
    )
    else appContext.startService(
        intent
    )
}
