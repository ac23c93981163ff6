package app.checklist

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.entity.ImageUpload
import sync.SyncStatus2

/**
 * Room implementation of [ImageUploadDao] over image_uploads.
 */
class ImageUploadDao_Impl(__db: RoomDatabase) : ImageUploadDao(__db) {
    override suspend fun insert(upload: ImageUpload): Long =
        performSuspending(database, false, true) { adapter.insertAndReturnId(it, upload) }

    override suspend fun insertImages(uploads: List<ImageUpload>): List<Long> =
        performSuspending(database, false, true) { adapter.insertAndReturnIdsList(it, uploads) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getImageUploads(checklistItemId: String): List<ImageUpload> =
        performSuspending(database, true, false, DbQueryAction(checklistItemId, 0)) as List<ImageUpload>

    override suspend fun getPendingUploads(): List<ImageUpload> =
        performSuspending(database, true, false) { readPendingUploads(it) }

    override suspend fun deleteByLocalUri(localUri: String) {
        performSuspending(database, false, true, DbQueryAction(localUri, 1))
    }

    override suspend fun hasSubmissionsWithStatus(status: SyncStatus2): Boolean = performSuspending(database, true, false) {
        exists(it, "SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE syncStatus = ? LIMIT 1)", SubmissionStatusDao.syncStatusToString(status))
    }

    override suspend fun deleteAll() = performSuspending(database, false, true) {
        execute(it, "DELETE FROM image_uploads")
    }
}
