package app.checklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.data.entity.LocalOutgoingSubmission
import sync.SyncStatus2

/**
 * The local_outgoing_submissions queue: completions saved on the device and waiting for the sync.
 */
@Dao
interface SubmissionStatusDaoQueries {
    /** The queued submission of a task, or null. */
    @Query("SELECT * FROM local_outgoing_submissions WHERE taskInstanceOwnerId = ? LIMIT 1")
    suspend fun insertSubmission(taskInstanceId: String): LocalOutgoingSubmission?

    @Insert
    suspend fun insertSubmission(submission: LocalOutgoingSubmission): Long

    /** The queued submission of a task that the server has accepted, or null. */
    @Query("SELECT * FROM local_outgoing_submissions WHERE taskInstanceOwnerId = ? AND apiSubmissionId IS NOT NULL AND syncStatus = 'SYNCED' LIMIT 1")
    suspend fun getSyncedSubmission(taskInstanceId: String): LocalOutgoingSubmission?

    /** Whether any queued submission has no server id yet. */
    @Query("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE apiSubmissionId IS NULL LIMIT 1)")
    suspend fun hasSubmissionsWithoutApiId(): Boolean

    /** PENDING_SYNC submissions, oldest first. */
    @Query("SELECT * FROM local_outgoing_submissions WHERE syncStatus = ? ORDER BY createdAt ASC")
    suspend fun getAllPendingSubmissions(): List<LocalOutgoingSubmission>

    @Query("UPDATE local_outgoing_submissions SET syncStatus = ?, retryCount = ? WHERE localId = ?")
    suspend fun updateSubmissionHeaderStatus(localId: Long, status: SyncStatus2, retryCount: Int)

    /** Marks a submission SYNCED with the id the server gave it. */
    @Query("UPDATE local_outgoing_submissions SET syncStatus = ?, retryCount = ?, apiSubmissionId = ? WHERE localId = ?")
    suspend fun markSubmissionSynced(localId: Long, retryCount: Int, apiSubmissionId: Int)

    @Query("DELETE FROM local_outgoing_submissions")
    suspend fun deleteAll()
}
