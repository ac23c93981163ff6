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

    override suspend fun update(upload: ImageUpload) {
        performSuspending(database, false, true) { _connection -> update(_connection, upload) }
    }

    private fun update(_connection: androidx.sqlite.SQLiteConnection, upload: ImageUpload) {
        // Nine SET values followed by the id that selects the row, as Room's update adapter binds them.
        val _stmt = _connection.prepare("UPDATE OR ABORT `image_uploads` SET `id` = ?,`apiSubmissionId` = ?,`checklistItemId` = ?,`localUri` = ?,`s3Url` = ?,`isUploaded` = ?,`isAttempting` = ?,`syncStatus` = ?,`retryCount` = ? WHERE `id` = ?")
        try {
            _stmt.bindLong(1, upload.id)
            upload.apiSubmissionId.let { if (it == null) _stmt.bindNull(2) else _stmt.bindLong(2, it.toLong()) }
            _stmt.bindText(3, upload.checklistItemId)
            _stmt.bindText(4, upload.localUri)
            upload.s3Url.let { if (it == null) _stmt.bindNull(5) else _stmt.bindText(5, it) }
            _stmt.bindLong(6, if (upload.isUploaded) 1L else 0L)
            _stmt.bindLong(7, if (upload.isAttempting) 1L else 0L)
            _stmt.bindText(8, syncStatusToString(upload.syncStatus))
            _stmt.bindLong(9, upload.retryCount.toLong())
            _stmt.bindLong(10, upload.id)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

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
