/*
 * Runs the log_entry_submissions queries through Room's performSuspending: lookups on a read-only
 * connection outside a transaction, and insert and clear on the writer connection inside a
 * transaction.
 */
package app.checklist

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.entity.LogEntrySubmissionEntity

/**
 * Room implementation of [TaskDefinitionDao] over log_entry_submissions.
 */
class TaskDefinitionDao_Impl(__db: RoomDatabase) : TaskDefinitionDao(__db) {
    override suspend fun insertSubmission(submission: LogEntrySubmissionEntity): Long =
        performSuspending(database, false, true) { updateAdapter.insertAndReturnId(it, submission) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getSubmissionsForTaskInstance(taskInstanceId: String): List<LogEntrySubmissionEntity> =
        performSuspending(database, true, false, DbQueryAction(taskInstanceId, 4)) as List<LogEntrySubmissionEntity>

    override suspend fun hasSubmissionMatching(taskInstanceId: String, targetEmployeePattern: String): Boolean =
        performSuspending(database, true, false) {
            // LIKE compares the pattern exactly as the caller built it, so any % or _ wildcards
            // must already be in targetEmployeePattern. Without them, only data equal to the
            // pattern matches, and SQLite's LIKE ignores ASCII case.
            exists(it, "SELECT EXISTS(SELECT 1 FROM log_entry_submissions WHERE taskInstanceOwnerId = ? AND submissionData LIKE ?)", taskInstanceId, targetEmployeePattern)
        }

    override suspend fun deleteAll() = performSuspending(database, false, true) {
        execute(it, "DELETE FROM log_entry_submissions")
    }
}
