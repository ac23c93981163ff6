package app.checklist2

import android.content.Context
import android.util.Log
import app.checklist.TaskDao
import app.checklist.TaskDefinitionDao
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.TaskRepository
import preferences.UserPreferences
import com.google.gson.Gson

/**
 * The background sync the foreground service runs after a local save: the outgoing images,
 * submissions and log entries go to the server.
 */
open class BaseSyncManager(
    protected val taskRepository: TaskRepository,
    protected val imageUploadRepository: ImageUploadRepository,
    protected val s3UploadService: S3UploadService,
    protected val branchRepository: BranchRepository,
    protected val userPreferences: UserPreferences,
    protected val logRepository: LogRepository,
    protected val taskDefinitionDao: TaskDefinitionDao,
    protected val taskDao: TaskDao,
    protected val gson: Gson,
    protected val context: Context
) {
    val syncer = OutgoingSubmissionSyncer(taskRepository, imageUploadRepository, s3UploadService, logRepository, gson, context)

    /**
     * Sends everything pending; date is the working day the sync was started for. True when every
     * row reached the server.
     */
    suspend fun syncAll(date: String): Boolean {
        Log.d(TAG, "Sync started for $date.")
        val submissionsSent = syncer.submitChecklist()
        val logEntriesSent = syncer.processPendingCompletions()
        Log.d(TAG, "Sync finished for $date: submissions ${if (submissionsSent) "sent" else "pending"}, log entries ${if (logEntriesSent) "sent" else "pending"}.")
        return submissionsSent && logEntriesSent
    }

    private companion object {
        const val TAG = "BaseSyncManager"
    }
}
