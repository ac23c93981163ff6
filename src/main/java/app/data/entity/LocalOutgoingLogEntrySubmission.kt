/*
 * Room table local_outgoing_log_entry_submissions holds rows awaiting sync. A new row gets localId
 * from Room when left at 0 and starts as PENDING_SYNC with zero retries. Unlike
 * LocalOutgoingSubmission, createdAt has no default and must be supplied, and the row also carries
 * targetEmployeeNic, dynamicFields text and a SyncSource taskType.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.data.sync.SyncSource
import sync.SyncStatus2

@Entity(
    tableName = "local_outgoing_log_entry_submissions",
)
data class LocalOutgoingLogEntrySubmission(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    val apiSubmissionId: Int? = null,
    val taskInstanceOwnerId: String,
    val submissionData: String?,
    val syncStatus: SyncStatus2 = SyncStatus2.PENDING_SYNC,
    val retryCount: Int = 0,
    val createdAt: Long,
    val targetEmployeeNic: String?,
    val dynamicFields: String?,
    val taskType: SyncSource,

    )
