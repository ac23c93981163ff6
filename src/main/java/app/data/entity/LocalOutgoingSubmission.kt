/*
 * Room table local_outgoing_submissions holds rows awaiting sync. When these fields are omitted,
 * Room generates localId on insert, syncStatus starts at PENDING_SYNC, retryCount at zero, and
 * createdAt at the epoch milliseconds taken when the object is built.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import sync.SyncStatus2

@Entity(
    tableName = "local_outgoing_submissions",
)
data class LocalOutgoingSubmission(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    val apiSubmissionId: Int? = null,
    val taskInstanceOwnerId: String,
    val submissionData: String?,
    val syncStatus: SyncStatus2 = SyncStatus2.PENDING_SYNC,
    val retryCount: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
