package app.data.repository

import app.checklist.ImageUploadDao
import app.data.entity.ImageUpload

/**
 * The photos of checklist items kept on the device until the sync uploads them.
 */
class ImageUploadRepository(private val imageUploadDao: ImageUploadDao) {
    suspend fun insert(upload: ImageUpload): Long = imageUploadDao.insert(upload)

    suspend fun getPendingUploads(): List<ImageUpload> = imageUploadDao.getPendingUploads()

    suspend fun update(upload: ImageUpload) = imageUploadDao.update(upload)

    suspend fun getImageUploads(checklistItemId: String): List<ImageUpload> =
        imageUploadDao.getImageUploads(checklistItemId)

    suspend fun deleteLocalImageUri(localUri: String) = imageUploadDao.deleteByLocalUri(localUri)
}
