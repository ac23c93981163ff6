/*
 * Declares the Room database over eight entity tables, six DAO accessors, a suspending wipe and a
 * lazily built instance shared across the process. Callers get the database through getInstance
 * and reach tables through the DAO accessors. The concrete subclass overrides those accessors, and
 * clearing data runs through the same DAOs one call after another.
 */
package elmemex.coolplanet.data.local

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.checklist.ImageUploadDao
import app.checklist.LogEntryStatusDao
import app.checklist.SubmissionDao
import app.checklist.SubmissionStatusDao
import app.checklist.TaskDao
import app.checklist.TaskDefinitionDao
import app.data.entity.ChecklistLayerEntity
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.LogEntrySubmissionEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import elmemex.coolplanet.utils.Converters

/**
 * Application Room Database.
 */
@Database(
    entities = [ChecklistLayerEntity::class, TaskEntity::class, TaskDefinitionEntity::class, SubmissionEntity::class,
        LocalOutgoingSubmission::class, ImageUpload::class, LocalOutgoingLogEntrySubmission::class, LogEntrySubmissionEntity::class],
    version = 2
)
/**
 * Converters handles column types Room cannot store directly. Version 2, together with the
 * destructive fallback in getInstance, means a version change that has no migration drops the
 * stored data.
 */
@TypeConverters(Converters::class)
@StabilityInferred(parameters = 0)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Each accessor is abstract; AppDatabase_Impl returns a DAO that is created once, on first
     * use, and bound to this database.
     */
    abstract fun taskDao(): TaskDao
    abstract fun submissionDao(): SubmissionDao
    abstract fun taskDefinitionDao(): TaskDefinitionDao
    abstract fun submissionStatusDao(): SubmissionStatusDao
    abstract fun imageUploadDao(): ImageUploadDao
    abstract fun logEntryStatusDao(): LogEntryStatusDao

    /**
     * Suspending counterpart of [clearAllTables]: empties every table through its DAO,
     * one delete after another.
     */
    suspend fun clearAllTablesSuspending() {
        // No transaction wraps these calls, so if one throws, the tables cleared before it stay
        // empty and the later ones keep their rows.
        taskDao().deleteAllChecklistLayers()
        taskDao().deleteAllTasks()
        taskDao().deleteAllTaskDefinitions()
        submissionDao().deleteAll()
        submissionStatusDao().deleteAll()
        taskDefinitionDao().deleteAll()
        logEntryStatusDao().deleteAll()
        imageUploadDao().deleteAll()
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** The one database of the process, built on first use. */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases. applicationContext keeps the shared instance from
                // holding on to an Activity. dropAllTables = true wipes the existing tables
                // whenever no migration path exists.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                    .fallbackToDestructiveMigration(dropAllTables = true)
                    .build()
                    .also { instance = it }
            }
    }
}
