package elmemex.coolplanet.data.local

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.RoomDatabase
import app.checklist.ImageUploadDao
import app.checklist.LogEntryStatusDao
import app.checklist.SubmissionDao
import app.checklist.SubmissionStatusDao
import app.checklist.TaskDao
import app.checklist.TaskDefinitionDao

/**
 * Application Room Database.
 */
@StabilityInferred(parameters = 0)
abstract class AppDatabase : RoomDatabase() {

    abstract fun checklistLayerDao(): TaskDao
    abstract fun submissionDao(): SubmissionDao
    abstract fun taskDefinitionDao(): TaskDefinitionDao
    abstract fun outgoingSubmissionDao(): SubmissionStatusDao
    abstract fun imageUploadDao(): ImageUploadDao
    abstract fun logEntrySubmissionDao(): LogEntryStatusDao

    /**
     * Suspending counterpart of [clearAllTables]: empties every table through its DAO,
     * one delete after another.
     */
    suspend fun clearAllTablesSuspending() {
        // Nothing here runs these deletes as one transaction. If one throws, the tables cleared
        // before it stay empty and the later tables keep their rows.
        checklistLayerDao().deleteAllChecklistLayers()
        checklistLayerDao().deleteAllTasks()
        checklistLayerDao().deleteAllTaskDefinitions()
        submissionDao().deleteAll()
        outgoingSubmissionDao().deleteAll()
        taskDefinitionDao().deleteAll()
        logEntrySubmissionDao().deleteAll()
        imageUploadDao().deleteAll()
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
    }
}
