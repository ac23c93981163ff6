package app.checklist2

import android.content.Context
import android.util.Log
import app.checklist.TaskDao
import app.checklist.TaskDao_Impl
import app.checklist.TaskDefinitionDao
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import preferences.UserPreferences
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.ChecklistInstance
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.dto.GetTasksByBranchesResponse
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first

/**
 * The background sync the foreground service runs after a local save: the outgoing images,
 * submissions and log entries go to the server, then the day's tasks come back into Room.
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
     * Sends everything pending, then downloads the tasks of date, the working day the sync was
     * started for. True when every row reached the server and the tasks arrived.
     */
    suspend fun syncAll(date: String): Boolean {
        Log.d(TAG, "Sync started for $date.")
        val submissionsSent = syncer.submitChecklist()
        val logEntriesSent = syncer.processPendingCompletions()
        val tasksDownloaded = downloadTasks(date)
        Log.d(TAG, "Sync finished for $date: submissions ${if (submissionsSent) "sent" else "pending"}, log entries ${if (logEntriesSent) "sent" else "pending"}, tasks ${if (tasksDownloaded) "downloaded" else "not downloaded"}.")
        return submissionsSent && logEntriesSent && tasksDownloaded
    }

    /**
     * Replaces the tasks in Room (tasks, task_definitions, checklist_layers) with the tasks of
     * [date] in the signed-in user's branches, with the server's status: the day's checklists name
     * each branch's layers, and each layer's tasks come from tasks-by-branches. Room stays as it was
     * when a call fails.
     */
    suspend fun downloadTasks(date: String): Boolean {
        val user = (userPreferences as UserPreferencesRepository).userFlow.first() ?: return false
        val branchIds = user.branches?.mapNotNull { it.branchId } ?: emptyList()
        val checklistsResult = branchRepository.fetchChecklistsByBranches(GetChecklistsByBranchesRequest(branchIds, date))
        val checklists = checklistsResult.apiData() as? List<*>
        if (checklists == null) {
            Log.e(TAG, "Tasks not downloaded: ${checklistsResult.message}")
            return false
        }
        val mapper = TaskMapper(gson, ((taskDao as TaskDao_Impl).database as AppDatabase).submissionStatusDao())
        val entities = checklists.filterIsInstance<ChecklistInstance>().map { checklist ->
            val tasksResult = branchRepository.fetchTasksByBranches(GetTasksByBranchesRequest(listOf(checklist.branchId), date, checklist.layerId, ""))
            val tasks = tasksResult.apiData() as? GetTasksByBranchesResponse
            if (tasks == null) {
                Log.e(TAG, "Tasks of layer ${checklist.layerId} in branch ${checklist.branchId} not downloaded: ${tasksResult.message}")
                return false
            }
            mapper.toLocalEntities(tasks.tasks, checklist.branchId.toLong())
        }
        taskDao.loadTaskGraphInChunks(
            entities.flatMap { it.layers }, entities.flatMap { it.taskInstances },
            entities.flatMap { it.taskDefinitions }, entities.flatMap { it.submissions }
        )
        return true
    }

    private companion object {
        const val TAG = "BaseSyncManager"
    }
}
