package app.checklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.LogEntrySubmissionEntity

/**
 * The log_entry_submissions table: the log entries of each task, from the server and from the
 * user-select checklist.
 */
@Dao
interface TaskDefinitionDaoQueries {
    @Insert
    suspend fun insertSubmission(submission: LogEntrySubmissionEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveTaskDefinitions(submissions: List<LogEntrySubmissionEntity>)

    @Query("SELECT * FROM log_entry_submissions WHERE taskInstanceOwnerId = ?")
    suspend fun getSubmissionsForTaskInstance(taskInstanceId: String): List<LogEntrySubmissionEntity>

    /** Whether a log entry of the task has submission data matching the LIKE pattern. */
    @Query("SELECT EXISTS(SELECT 1 FROM log_entry_submissions WHERE taskInstanceOwnerId = ? AND submissionData LIKE ?)")
    suspend fun hasSubmissionMatching(taskInstanceId: String, targetEmployeePattern: String): Boolean

    @Query("DELETE FROM log_entry_submissions")
    suspend fun deleteAll()
}
