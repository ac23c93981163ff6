package app.checklist2

import android.content.Context
import android.net.Uri
import android.util.Log
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.TaskRepository
import sync.SyncStatus2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import elmemex.coolplanet.data.dto.GenerateUploadUrlResponse
import elmemex.coolplanet.data.dto.TaskCompleteResponse
import elmemex.coolplanet.data.dto.TaskCompletionRequest

/**
 * Sends what was saved locally: the pending image uploads (generate-upload-url, then PUT), the
 * pending outgoing submissions (PATCH complete, or PATCH submissions once the server gave the
 * submission an id) and the pending log entries (POST log-entry). Each row's status moves from
 * PENDING_SYNC to SYNCED, or to SYNC_FAILED with one more retry, and the row stays for the next sync.
 */
class OutgoingSubmissionSyncer(
    private val taskRepository: TaskRepository,
    private val imageUploadRepository: ImageUploadRepository,
    private val s3UploadService: S3UploadService,
    private val logRepository: LogRepository,
    private val gson: Gson,
    private val context: Context
) {

    /**
     * Uploads every pending image, then sends every pending submission. True when nothing failed.
     */
    suspend fun submitChecklist(): Boolean {
        var allSent = true
        for (upload in imageUploadRepository.getPendingUploads()) {
            if (uploadImage(upload) == null) allSent = false
        }
        return processPendingSubmissions() && allSent
    }

    /**
     * Sends the pending submissions oldest first; one failure does not stop the others.
     */
    suspend fun processPendingSubmissions(): Boolean {
        var allSent = true
        val iterator = taskRepository.getPendingTasks().iterator()
        while (iterator.hasNext()) {
            val submission = iterator.next()
            val imageUrls = loadAndSavePending(submission.taskInstanceOwnerId)
            val sent = if (imageUrls == null) {
                // An image of this task could not be uploaded: the submission waits for the next sync.
                taskRepository.updateSubmissionStatus(submission.localId, SyncStatus2.SYNC_FAILED, submission.retryCount + 1)
                false
            } else {
                submitPendingSubmission(submission.retryCount, submission, imageUrls)
            }
            allSent = allSent && sent
        }
        return allSent
    }

    /**
     * The server URLs of the task's images, uploading those still local; null when one upload fails.
     */
    suspend fun loadAndSavePending(taskInstanceId: String): List<String>? {
        val urls = ArrayList<String>()
        for (upload in imageUploadRepository.getImageUploads(taskInstanceId)) {
            val url = if (upload.isUploaded && upload.s3Url != null) upload.s3Url else uploadImage(upload)
            urls.add(url ?: return null)
        }
        return urls
    }

    /**
     * Sends one submission with its image URLs added to the request saved with it.
     */
    suspend fun submitPendingSubmission(retryCount: Int, submission: LocalOutgoingSubmission, imageUrls: List<String>): Boolean {
        val request = gson.fromJson(submission.submissionData, TaskCompletionRequest::class.java)
        val fullRequest = request.copy(images = (request.images.orEmpty() + imageUrls).distinct())
        val apiSubmissionId = submission.apiSubmissionId
        val result = if (apiSubmissionId == null) {
            taskRepository.completeTask(submission.taskInstanceOwnerId, fullRequest)
        } else {
            taskRepository.updateSubmission(apiSubmissionId.toString(), fullRequest)
        }
        if (result is SuccessResult) {
            val serverId = (result.data as? TaskCompleteResponse)?.id ?: apiSubmissionId
            if (serverId != null) {
                taskRepository.markSubmissionSynced(submission.localId, retryCount, serverId)
            } else {
                taskRepository.updateSubmissionStatus(submission.localId, SyncStatus2.SYNCED, retryCount)
            }
            Log.d(TAG, "Submission ${submission.localId} for task ${submission.taskInstanceOwnerId} synced.")
            return true
        }
        Log.e(TAG, "Submission ${submission.localId} failed: ${result.message}")
        taskRepository.updateSubmissionStatus(submission.localId, SyncStatus2.SYNC_FAILED, retryCount + 1)
        return false
    }

    /**
     * Sends the pending log entries (user-select checklists) oldest first.
     */
    suspend fun processPendingCompletions(): Boolean {
        var allSent = true
        val iterator = logRepository.getPendingLogEntries().iterator()
        while (iterator.hasNext()) {
            val submission = iterator.next()
            val body: Map<String, Any> = submission.submissionData
                ?.let { gson.fromJson<Map<String, Any>>(it, object : TypeToken<Map<String, Any>>() {}.type) }
                .orEmpty()
            val result = logRepository.logEntry(submission.taskInstanceOwnerId, body)
            if (result is SuccessResult) {
                logRepository.runInTransaction(submission.localId, SyncStatus2.SYNCED, submission.retryCount)
            } else {
                Log.e(TAG, "Log entry ${submission.localId} failed: ${result.message}")
                logRepository.runInTransaction(submission.localId, SyncStatus2.SYNC_FAILED, submission.retryCount + 1)
                allSent = false
            }
        }
        return allSent
    }

    /**
     * Uploads one image and marks its row uploaded with the public URL; null on failure.
     */
    private suspend fun uploadImage(upload: ImageUpload): String? {
        val uri = Uri.parse(upload.localUri)
        val filename = uri.lastPathSegment ?: "image_${upload.id}.jpg"
        val urlResult = s3UploadService.generateUploadUrl(filename)
        val urls = (urlResult as? SuccessResult)?.data as? GenerateUploadUrlResponse
        val putResult = urls?.let { s3UploadService.uploadFile(context, it.signedUrl, uri) }
        if (urls == null || putResult !is SuccessResult) {
            Log.e(TAG, "Image upload failed for ${upload.localUri}: ${(putResult ?: urlResult).message}")
            imageUploadRepository.update(upload.copy(isAttempting = false, syncStatus = SyncStatus2.SYNC_FAILED, retryCount = upload.retryCount + 1))
            return null
        }
        imageUploadRepository.update(upload.copy(s3Url = urls.publicUrl, isUploaded = true, isAttempting = false, syncStatus = SyncStatus2.SYNCED))
        return urls.publicUrl
    }

    private companion object {
        const val TAG = "OutgoingSubmissionSyncer"
    }
}
