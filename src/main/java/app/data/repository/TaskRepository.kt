/*
 * Calls the task endpoints of ApiService for branch instances, completion, update and ad hoc
 * generation, and maps each reply to SuccessResult or ErrorResult. It also keeps the local
 * outgoing-submission tables through three DAOs. saveTaskBatch writes a submission header, its
 * execution data and its images inside one Room transaction. The status methods then change an
 * already stored header by its local id. Unlike the network methods, the database methods let
 * exceptions reach the caller.
 */
package app.data.repository

import androidx.room.withTransaction
import app.checklist.SubmissionDao
import app.checklist.SubmissionStatusDao
import app.checklist.ImageUploadDao
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.SubmissionEntity
import app.data.entity.ImageUpload
import sync.SyncStatus2
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService

/**
 * Wraps remote task calls and the local submission tables; every remote failure comes back as an
 * ErrorResult carrying a message rather than as a thrown exception.
 */
class TaskRepository(
    private val apiService: ApiService,
    private val database: AppDatabase,
    private val submissionStatusDao: SubmissionStatusDao,
    private val submissionDao: SubmissionDao,
    private val imageUploadDao: ImageUploadDao
) {

    // Pending submissions, leaving out those addressed to a target employee
    suspend fun getPendingTasks(): List<LocalOutgoingSubmission> = submissionStatusDao.getAllPendingSubmissions()
        .filterNot { it.submissionData?.contains("\"target_employee\"") == true }

    /**
     * Checks three levels in order: HTTP status, then a non-null body, then success == true. For
     * example, HTTP 200 with success false and no message gives ErrorResult(body, "Operation
     * failed as per API response"), which keeps the body for the caller; a null success flag also
     * counts as failure.
     */
    suspend fun getTaskInstancesByBranch(request: GetTaskInstancesByBranchRequest): UiResult {
        return try {
            val response = apiService.getInstancesByBranch(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        ErrorResult(body, body.message ?: "Operation failed as per API response")
                    }
                } else {
                    ErrorResult(null, "Empty response body")
                }
            } else {
                ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }

    /**
     * Unlike the other calls, this one skips isSuccessful and reads body() directly. Retrofit
     * gives a null body for a non-2xx reply, so HTTP 500, for example, ends as "Empty success
     * response body.". Success also needs non-null data, and the error text wins over message.
     */
    suspend fun completeTask(taskInstanceId: String, request: TaskCompletionRequest): UiResult {
        return try {
            val response = apiService.completeTask(taskInstanceId, request)
            
            response.body()?.let {
                if (it.success == true && it.data != null) {
                    SuccessResult(it.data, null)
                } else {
                    // Extract error or message for UiResult.message
                    val errorMessage = it.error ?: it.message ?: "API indicated failure but no specific error message."
                    ErrorResult(null, errorMessage)
                }
            } ?: ErrorResult(null, "Empty success response body.")
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }

    suspend fun saveTaskBatch(
        task: LocalOutgoingSubmission,
        executionData: SubmissionEntity,
        images: List<ImageUpload>
    ) {
        // All three inserts commit together or not at all; if one throws, Room rolls back and the
        // exception propagates, since there is no catch here.
        database.withTransaction {
            submissionStatusDao.insertSubmission(task)
            submissionDao.insertExecutionData(executionData)
            imageUploadDao.insertImages(images)
        }
    }

    /**
     * Delegates straight to the DAO; the retry count is stored as passed, not incremented here.
     */
    suspend fun updateSubmissionStatus(localId: Long, status: SyncStatus2, retryCount: Int) {
        submissionStatusDao.updateSubmissionHeaderStatus(localId, status, retryCount)
    }

    /**
     * Passes the server's submission id and the retry count to the DAO for the row with this local
     * id.
     */
    suspend fun markSubmissionSynced(localId: Long, retryCount: Int, apiSubmissionId: Int) {
        submissionStatusDao.markSubmissionSynced(localId, retryCount, apiSubmissionId)
    }

    /**
     * Uses the same status, body and success checks as getTaskInstancesByBranch, against the
     * update endpoint.
     */
    suspend fun updateSubmission(
        taskInstanceId: String,
        request: TaskCompletionRequest
    ): UiResult {
        return try {
            val response = apiService.updateSubmission(taskInstanceId, request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        ErrorResult(body, body.message ?: "Operation failed as per API response")
                    }
                } else {
                    ErrorResult(null, "Empty response body")
                }
            } else {
                ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }

    /**
     * Uses the same three checks again; only the fallback message for a false success flag
     * differs.
     */
    suspend fun generateAdhocTasks(branchId: Long, numberOfTasks: Int): UiResult {
        return try {
            val response = apiService.generateAdhocTasks(branchId, numberOfTasks)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        ErrorResult(body, body.message ?: "Failed to generate adhoc tasks")
                    }
                } else {
                    ErrorResult(null, "Empty response body")
                }
            } else {
                ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }
}
