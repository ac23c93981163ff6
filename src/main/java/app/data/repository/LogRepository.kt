/*
 * Sends log entries to the server, and reads or updates their local sync status through
 * LogEntryStatusDao. logEntry turns the dynamic API call into a UiResult, while the other two
 * methods forward straight to the DAO.
 */
package app.data.repository

import app.checklist.ImageUploadDao
import app.checklist.LogEntryStatusDao
import app.checklist.SubmissionDao
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import sync.SyncStatus2
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService

class LogRepository(
    private val apiService: ApiService,
    database: AppDatabase,
    private val logEntryStatusDao: LogEntryStatusDao,
    submissionDao: SubmissionDao,
    imageUploadDao: ImageUploadDao
) {
    /**
     * Never throws an Exception: every failure comes back as an ErrorResult with null data and a
     * message. Success needs success == true and non-null data, so a null success flag counts as
     * failure.
     */
    suspend fun logEntry(str: String, map: Map<String, Any>): UiResult {
        return try {
            // Only the body is inspected and the HTTP status is not checked, so any response whose
            // body() is null ends at the empty-body branch.
            val body = apiService.logEntryDynamic(str, map).body()
            if (body != null) {
                if (body.success == true && body.data != null) {
                    SuccessResult(body.data, null)
                } else {
                    // error is preferred over message; the fixed text appears only when both are
                    // null.
                    ErrorResult(
                        null,
                        body.error
                            ?: (body.message ?: "API indicated failure but no specific error message.")
                    )
                }
            } else {
                ErrorResult(null, "Empty success response body.")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }

    suspend fun getPendingLogEntries() = logEntryStatusDao.getAllPendingLogEntries()

    /**
     * Forwards the three values to updateLogEntryStatus unchanged; no transaction is opened in
     * this method.
     */
    suspend fun runInTransaction(localId: Long, status: SyncStatus2, retryCount: Int) {
        logEntryStatusDao.updateLogEntryStatus(localId, status, retryCount)
    }
}
