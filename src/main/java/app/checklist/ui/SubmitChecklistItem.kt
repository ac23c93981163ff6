/*
 * Queues a checklist item's completion locally and then starts the background sync. It refuses
 * while the live copy of the task still has uploads in flight. Otherwise it builds one JSON
 * request payload and stores it in two records, an outgoing submission and a submission record,
 * together with one upload row per local image URI, in a single repository batch call.
 * _refreshError moves from loading to success or error. On success the in-memory item is marked
 * completed and pending sync. On failure the error is reported and the sync is still started.
 */
package app.checklist.ui

import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.SubmissionEntity
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import sync.SyncStatus2
import elmemex.coolplanet.data.dto.TaskCompletionRequest

suspend fun ChecklistItemDetailViewModel.submitChecklistItem(item: ChecklistItemDetailData) {
    // The passed item may be stale, so the upload check reads the current copy from _allTasks; if
    // no copy is found, there are treated as being no uploads.
    val latestTaskInRealTimeList = _allTasks.value.find { it.taskInstanceId == item.taskInstanceId }
    val hasActiveUploads = latestTaskInRealTimeList?.let {
        it.pendingUploadsCount > 0 || it.localUrisBeingUploaded.isNotEmpty()
    } ?: false

    if (hasActiveUploads) {
        _refreshError.value = ErrorResult(null, "Please wait for all image uploads to complete for this item.")
        return
    } else {
        _refreshError.value = LoadingResult(null, null)
    }

    val taskId = item.taskInstanceId
    val localUpdateTime = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    val isYesNoType = item.inputTypeDefinition.any { it.type == "YES_NO" }
    val remarks = item.comment
    // Only remote URLs go into the payload's images; local content and file URIs are queued as
    // ImageUpload rows below instead.
    val serverUrls = item.photoUrls.filterNot { it.startsWith("content://") || it.startsWith("file://") }

    val requestPayloadDto = TaskCompletionRequest(
        completed = true,
        comment = remarks,
        images = serverUrls,
        qrValue = item.qrCodeScannedValue,
        responsibleGroupIds = null,
        actionDeadlineDate = null,
        value = if (isYesNoType) item.yesNoSelection else null
    )
    val requestPayloadString = gson.toJson(requestPayloadDto)
    val outgoingItem = LocalOutgoingSubmission(
        taskInstanceOwnerId = taskId,
        submissionData = requestPayloadString
    )
    val submissionType = if (isYesNoType) "YES_NO" else "COMPLETION"
    // A YES_NO item stores its selection, for example "YES", as the value, and any other item
    // stores "true".
    val submissionNumericStatus = if (isYesNoType) item.yesNoSelection else "true"
    val newLocalSubmission = SubmissionEntity(
        taskInstanceOwnerId = taskId,
        inputType = submissionType,
        value = submissionNumericStatus,
        submittedAt = localUpdateTime,
        submittedUserFirstName = null,
        submissionData = requestPayloadString,
    )
    val newLocalUploads = item.photoUrls.mapNotNull { uriString ->
        if (uriString.isNotBlank() && (uriString.startsWith("content://") || uriString.startsWith("file:///"))) {
            ImageUpload(
                checklistItemId = item.taskInstanceId,
                localUri = uriString
            )
        } else {
            if (!uriString.startsWith("http")) {
                Log.w(TAG, "Skipping URI for ImageUpload: $uriString (not local, not HTTP)")
            }
            null
        }
    }
    try {
        // All three records are passed in one call, so a failure here leads to the catch below and
        // skips the state update.
        scheduleRepository.saveTaskBatch(outgoingItem, newLocalSubmission, newLocalUploads)

        _refreshError.value = SuccessResult(Unit, null)

        // The item as submitted, now completed and waiting for the sync.
        updateItemState(item.taskInstanceId) {
            // The new state is built from the submitted item, not from the live copy.
            item.copy(status = ChecklistItemStatus.completed, syncStatus = SyncStatus2.PENDING_SYNC)
        }

        // The sync is started only after the save, so the queued rows already exist when it runs.
        ChecklistSyncForegroundService.Companion.start(appContext)
    } catch (e: Exception) {
        // Cancellation is rethrown so that the coroutine still cancels instead of reporting a save
        // error.
        if (e is CancellationException) throw e
        // A constraint failure gets a message asking the user to sync first; every other exception
        // gets a generic retry message.
        val errorMessage = if (e is SQLiteConstraintException) {
            "Failed to save submission. Data is out of sync. Please try again after syncing."
        } else {
            "Failed to save submission locally. Please try again."
        }

        _error.value = errorMessage
        _refreshError.value = ErrorResult(null, errorMessage)
        Log.i(TAG, "Triggering data sync to fix potential missing records.")
        // The sync is started on failure too, so that records the failed save depended on can be
        // fetched.
        ChecklistSyncForegroundService.Companion.start(appContext)
    }
}
