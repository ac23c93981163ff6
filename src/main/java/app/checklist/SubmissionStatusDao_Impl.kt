/*
 * Runs the local_outgoing_submissions queue's queries through Room's performSuspending. Reads use
 * a read-only connection outside a transaction, and writes use the writer connection inside one.
 * The two updates reuse the SubmissionStatusUpdate and SubmissionApiIdUpdate actions that
 * LogEntryStatusDao_Impl uses, with 1 as the final argument where that class passes 0.
 */
package app.checklist

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.entity.LocalOutgoingSubmission
import sync.SyncStatus2

/**
 * Room implementation of [SubmissionStatusDao] over local_outgoing_submissions.
 */
class SubmissionStatusDao_Impl(__db: RoomDatabase) : SubmissionStatusDao(__db) {
    override suspend fun insertSubmission(submission: LocalOutgoingSubmission): Long =
        performSuspending(database, false, true) { adapter.insertAndReturnId(it, submission) }

    /**
     * The action's result is untyped, and the nullable cast lets a null result through as "no
     * synced submission".
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getSyncedSubmission(taskInstanceId: String): LocalOutgoingSubmission? =
        performSuspending(database, true, false, DbQueryAction(taskInstanceId, 3)) as LocalOutgoingSubmission?

    override suspend fun hasSubmissionsWithoutApiId(): Boolean = performSuspending(database, true, false) {
        // The query gives false for an empty table, and for one where every row already has an
        // apiSubmissionId.
        exists(it, "SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE apiSubmissionId IS NULL LIMIT 1)")
    }

    override suspend fun getAllPendingSubmissions(): List<LocalOutgoingSubmission> =
        performSuspending(database, true, false) { readOutgoingSubmissions(it, SyncStatus2.PENDING_SYNC) }

    override suspend fun updateSubmissionHeaderStatus(localId: Long, status: SyncStatus2, retryCount: Int) {
        performSuspending(database, false, true, SubmissionStatusUpdate(this, status, retryCount, localId, 1))
    }

    override suspend fun markSubmissionSynced(localId: Long, retryCount: Int, apiSubmissionId: Int) {
        performSuspending(database, false, true, SubmissionApiIdUpdate(localId, retryCount, apiSubmissionId, 1, this))
    }

    override suspend fun deleteAll() = performSuspending(database, false, true) {
        execute(it, "DELETE FROM local_outgoing_submissions")
    }
}
