/*
 * Runs the outgoing log-entry queue's queries through Room's performSuspending. The pending read
 * takes a read-only connection outside a transaction. Each write (insert, status update, marking
 * synced, clearing) takes the writer connection inside a transaction. Row work is done by the base
 * class's adapter and helpers and by the SubmissionStatusUpdate and SubmissionApiIdUpdate actions,
 * which SubmissionStatusDao_Impl also uses but with 1 where this class passes 0.
 */
package app.checklist

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.entity.LocalOutgoingLogEntrySubmission
import sync.SyncStatus2

/**
 * Room implementation of [LogEntryStatusDao] over local_outgoing_log_entry_submissions.
 */
class LogEntryStatusDao_Impl(__db: RoomDatabase) : LogEntryStatusDao(__db) {
    override suspend fun insertLocalSubmission(submission: LocalOutgoingLogEntrySubmission): Long =
        performSuspending(database, false, true) { adapter.insertAndReturnId(it, submission) }

    /**
     * The status filter is bound here to PENDING_SYNC, so callers pass none.
     */
    override suspend fun getAllPendingLogEntries(): List<LocalOutgoingLogEntrySubmission> =
        performSuspending(database, true, false) { readOutgoingLogEntries(it, SyncStatus2.PENDING_SYNC) }

    override suspend fun updateLogEntryStatus(localId: Long, status: SyncStatus2, retryCount: Int) {
        performSuspending(database, false, true, SubmissionStatusUpdate(this, status, retryCount, localId, 0))
    }

    override suspend fun markLogEntrySynced(localId: Long, retryCount: Int, apiSubmissionId: Int) {
        performSuspending(database, false, true, SubmissionApiIdUpdate(localId, retryCount, apiSubmissionId, 0, this))
    }

    override suspend fun deleteAll() = performSuspending(database, false, true) {
        execute(it, "DELETE FROM local_outgoing_log_entry_submissions")
    }
}
