/*
 * Room table image_uploads tracks one local image URI per checklist item. A new row gets its id
 * from Room when left at 0, starts as PENDING_SYNC with zero retries, and has no s3Url or
 * apiSubmissionId.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import sync.SyncStatus2

@Entity(
    tableName = "image_uploads"
)

data class ImageUpload(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val apiSubmissionId: Int? = null,
    val checklistItemId: String,
    val localUri: String,
    val s3Url: String? = null,
    val isUploaded: Boolean = false, // Flag to check if already uploaded to S3
    val isAttempting: Boolean = false,
    val syncStatus: SyncStatus2 = SyncStatus2.PENDING_SYNC,
    val retryCount: Int = 0
)
