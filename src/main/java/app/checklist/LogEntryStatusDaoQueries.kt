package app.checklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.data.entity.LocalOutgoingLogEntrySubmission
import sync.SyncStatus2

/**
 * The local_outgoing_log_entry_submissions queue: log entries saved on the device and waiting for
 * the sync.
 */
@Dao
interface LogEntryStatusDaoQueries {
    @Insert
    suspend fun insertLocalSubmission(submission: LocalOutgoingLogEntrySubmission): Long

    /** PENDING_SYNC log entries, oldest first. */
    @Query("SELECT * FROM local_outgoing_log_entry_submissions WHERE syncStatus = ? ORDER BY createdAt ASC")
    suspend fun getAllPendingLogEntries(): List<LocalOutgoingLogEntrySubmission>

    @Query("UPDATE local_outgoing_log_entry_submissions SET syncStatus = ?, retryCount = ? WHERE localId = ?")
    suspend fun updateLogEntryStatus(localId: Long, status: SyncStatus2, retryCount: Int)

    /** Marks a log entry SYNCED with the id the server gave it. */
    @Query("UPDATE local_outgoing_log_entry_submissions SET syncStatus = ?, retryCount = ?, apiSubmissionId = ? WHERE localId = ?")
    suspend fun markLogEntrySynced(localId: Long, retryCount: Int, apiSubmissionId: Int)

    @Query("DELETE FROM local_outgoing_log_entry_submissions")
    suspend fun deleteAll()
}
