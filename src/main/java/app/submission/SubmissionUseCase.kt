package app.submission

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import android.util.Log
import app.checklist.TaskDao
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.TaskMapper
import app.checklist2.UiResult
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.SubmissionEntity
import app.data.repository.ImageUploadRepository
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TaskCompletionRequest

/**
 * Connects the local task cache, image metadata and outgoing submissions. Each call reports its
 * outcome as a Result or UiResult.
 */
class SubmissionUseCase(
    private val context: Context,
    private val imageUploadRepository: ImageUploadRepository,
    private val submissionRepository: TaskRepository,
    private val entityMapper: TaskMapper,
    private val localDataStore: TaskDao,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val gson: Gson
) {
    private val TAG = "SubmissionUseCase"


    /**
     * Loads the tasks of a layer in the given branches from the local database and maps them to
     * detail data.
     */
    suspend fun loadAndMapTasks(
        layerId: Int?,
        branchIds: List<Int>?,
    ): Result<List<ChecklistItemDetailData>> {
        try {
            val preferences = userPreferencesRepository.groupsFlow.first()
            // A null layerId skips the query and yields an empty list.
            val tasks = layerId?.let {
                localDataStore.queryTasksByBranch(it, null, branchIds.orEmpty())
            }.orEmpty()

            // Returns early so no coroutine scope is opened when there is nothing to map.
            if (tasks.isEmpty()) return Result.success(emptyList())
            // Tasks are mapped concurrently with the single groups snapshot read above; a task
            // whose definition is missing maps to null and is left out.
            // awaitAll returns results in input order, and the first mapping failure reaches the
            // catch below as a failure Result.
            return coroutineScope {
                tasks.map { entity ->
                    async {
                        // with its task's image_uploads rows (photos kept for the sync), which its card shows
                        entityMapper.mapTaskInstance(null, entity, null, preferences)
                            ?.copy(imageUploads = imageUploadRepository.getImageUploads(entity.task.taskInstanceId))
                    }
                }.awaitAll()
            }.filterNotNull().let { Result.success(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Exception in loadAndMapTasks: ${e.message}", e)
            return Result.failure(e)
        }
    }

    /**
     * Inserts one ImageUpload row without checking for an existing row with the same URI.
     */
    suspend fun saveImageUri(taskInstanceId: String, localUri: Uri): Result<Unit> {

        val uriString = localUri.toString()

        // Returns a failure for a blank URI string, such as the one Uri.EMPTY produces, so no
        // empty record is stored.
        if (uriString.isBlank()) {
            return Result.failure(IllegalArgumentException("Local URI cannot be blank."))
        }

        val uploadRecord = ImageUpload(
            checklistItemId = taskInstanceId,
            localUri = uriString
        )
        return try {
            imageUploadRepository.insert(uploadRecord)
            Log.d(TAG, "Successfully saved new image URI metadata for task $taskInstanceId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save new image URI to ImageUpload table: $e")
            Result.failure(e)
        }
    }


    /**
     * Saves the user's submission data to the local database.
     */
    suspend fun saveSubmissionLocally(
        isCompleted: Boolean,
        taskDetail: ChecklistItemDetailData,
        responsibleGroupIds: List<Int>?,
        actionDeadlineDate: String?
    ): UiResult {
        // A task without an instance id is rejected before any database read or write.
        val taskInstanceId = taskDetail.taskInstanceId ?: return ErrorResult(
            null, "Invalid Task ID."
        )

        // Get the set of photos that are already saved for this task.
        val alreadyAttachedLocalUris: Set<String> =
            imageUploadRepository.getImageUploads(taskInstanceId).map { it.localUri }.toSet()

        // 1. Prepare the LocalOutgoingSubmission record; only remote photo URLs go into the request.
        val requestBodyJson = gson.toJson(
            TaskCompletionRequest(
                isCompleted,
                taskDetail.comment,
                taskDetail.photoUrls.filter {
                    // Only remote URLs go into the request body. Local content and file URIs are
                    // stored as ImageUpload rows and are not sent in the JSON.
                    !it.startsWith("content://") && !it.startsWith("file://")
                },
                taskDetail.qrCodeScannedValue,
                responsibleGroupIds,
                actionDeadlineDate,
                taskDetail.yesNoSelection
            )
        )

        // The outgoing record and the optimistic SubmissionEntity carry the same JSON body,
        // written with a UTC ISO-8601 timestamp.
        val outgoingSubmission = LocalOutgoingSubmission(
            taskInstanceOwnerId = taskInstanceId,
            submissionData = requestBodyJson
        )

        // 2. Prepare the SubmissionEntity record.
        val optimisticSubmission = SubmissionEntity(
            0L,
            null,
            taskInstanceId,
            "COMPLETION",
            "true",
            OffsetDateTime.now(ZoneOffset.UTC)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            null,
            requestBodyJson
        )

        // The set read above stops a photo that is already recorded for this task from getting a
        // second ImageUpload row when it is submitted again.
        val attachmentsForThisSubmission = taskDetail.photoUrls
            .filter { uriString ->
                // Keep the attachment if it's a non-blank local file/content URI (not a remote URL)
                // AND if it's NOT already in our set of saved URIs.
                !uriString.isBlank() &&
                    (uriString.startsWith("content://") || uriString.startsWith("file:///")) &&
                    uriString !in alreadyAttachedLocalUris
            }
            .map { uriString ->
                ImageUpload(checklistItemId = taskInstanceId, localUri = uriString)
            }

        return try {
            // 3. Save everything in one batch.
            submissionRepository.saveTaskBatch(
                outgoingSubmission,
                optimisticSubmission,
                attachmentsForThisSubmission
            )

            Log.d(
                TAG,
                "Successfully saved submission data to local DB for task $taskInstanceId."
            )

            // 4. Trigger the foreground service for sync.
            ChecklistSyncForegroundService.Companion.start(context)

            SuccessResult(Unit, null)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save submission locally for task $taskInstanceId", e)

            // A constraint failure gets its own user message, telling the user to sync first. Any
            // other failure gets a generic retry message.
            val message = if (e is SQLiteConstraintException) {
                "Failed to save submission. Data is out of sync. Please try again after syncing."
            } else {
                "Failed to save submission locally. Please try again."
            }
            // Sync is started on the failure path as well as after a successful save.
            ChecklistSyncForegroundService.Companion.start(context)
            ErrorResult(null, message)
        }
    }


    /**
     * Errors from mapping or saving are returned as a failure Result without being logged.
     */
    suspend fun saveLocalEntities(taskData: List<Task>, branchId: Long): Result<Unit> {
        try {
            val entities = entityMapper.toLocalEntities(taskData, siteId = branchId)
            localDataStore.loadTaskGraph(
                entities.layers,
                entities.taskInstances,
                entities.taskDefinitions,
                entities.submissions
            )
        } catch (e: Exception) {
            return Result.failure(e)
        }
        return Result.success(Unit)

    }

    suspend fun deleteLocalImageUri(localUri: String): Result<Unit> {
        // Ensure we are only trying to delete local file URIs, not network URLs
        if (!localUri.startsWith("content://") && !localUri.startsWith("file://")) {
            Log.w(TAG, "URI is not a local file/content URI. Skipping local DB delete.")
            return Result.success(Unit)
        }

        return try {
            imageUploadRepository.deleteLocalImageUri(localUri)
            Log.d(TAG, "Successfully deleted local image URI from ImageUpload table: $localUri")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete local image URI from ImageUpload table: $e")
            Result.failure(e)
        }
    }
}
