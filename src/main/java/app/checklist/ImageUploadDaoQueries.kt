package app.checklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.data.entity.ImageUpload
import sync.SyncStatus2

/**
 * The image_uploads table: photos taken on the device and their upload state.
 */
@Dao
interface ImageUploadDaoQueries {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(upload: ImageUpload): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImages(uploads: List<ImageUpload>): List<Long>

    @Query("SELECT * FROM image_uploads WHERE checklistItemId = ?")
    suspend fun getImageUploads(checklistItemId: String): List<ImageUpload>

    @Query("SELECT * FROM image_uploads WHERE isUploaded = 0")
    suspend fun getPendingUploads(): List<ImageUpload>

    /** Writes the upload state back (the sync marks a row uploaded with its server URL). */
    @Update
    suspend fun update(upload: ImageUpload)

    @Query("DELETE FROM image_uploads WHERE localUri = ?")
    suspend fun deleteByLocalUri(localUri: String)

    /** Whether any queued submission has the given status. */
    @Query("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE syncStatus = ? LIMIT 1)")
    suspend fun hasSubmissionsWithStatus(status: SyncStatus2): Boolean

    @Query("DELETE FROM image_uploads")
    suspend fun deleteAll()
}
