/*
 * Runs the manual sync. runManualSync checks the network, then doSync runs three steps in order:
 * outgoing images and submissions, then log entries, then master data for the day. One shared flow
 * holds the progress. Before each step it gets that step's number and the step count, and it is
 * reset once runManualSync ends in any way. A failed step makes the whole sync fail, but the later
 * steps still run.
 */
package app.checklist2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.checklist.TaskDao
import app.checklist.TaskDefinitionDao
import app.data.repository.BranchRemoteSource
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.TaskRepository
import preferences.UserPreferences
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.SyncProgress
import elmemex.coolplanet.data.dto.SyncStatus
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The manual sync started from home: the outgoing data of [BaseSyncManager] plus the master data
 * (branches, users and the day's tasks), with its progress published for the dialog.
 */
class SyncUtils(
    taskRepository: TaskRepository,
    imageUploadRepository: ImageUploadRepository,
    s3UploadService: S3UploadService,
    branchRepository: BranchRepository,
    userPreferences: UserPreferences,
    logRepository: LogRepository,
    taskDefinitionDao: TaskDefinitionDao,
    taskDao: TaskDao,
    gson: Gson,
    context: Context,
    private val branchRemoteSource: BranchRemoteSource,
    private val userRemoteSource: UserRemoteSource
) : BaseSyncManager(
    taskRepository, imageUploadRepository, s3UploadService, branchRepository, userPreferences,
    logRepository, taskDefinitionDao, taskDao, gson, context
) {
    /**
     * Starts at zero, zero, false, the same value the finally block in runManualSync writes back,
     * so a collector sees this idle value before and after each run.
     */
    private val _syncProgress = MutableStateFlow(SyncProgress(0, 0, false))
    val syncProgress: StateFlow<SyncProgress> = _syncProgress.asStateFlow()

    /**
     * Checks the connection, then runs [doSync]; the progress dialog closes when it returns.
     */
    suspend fun runManualSync(): SyncStatus {
        // Only the active network's capabilities are checked. When this fails, no step runs and
        // the progress is not touched.
        if (!isOnline()) {
            return SyncStatus.Error("No internet connection. Please check your network and try again.")
        }
        return try {
            if (doSync()) SyncStatus.Success else SyncStatus.Error("Some data could not be synced. It will be retried on the next sync.")
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine stays a cancellation, instead of
            // being turned into an Error result by the catch below.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Manual sync failed", e)
            SyncStatus.Error(e.message ?: "Sync failed.")
        } finally {
            // Runs after success, error and cancellation alike, so the dialog never stays on a
            // step count.
            _syncProgress.value = SyncProgress(0, 0, false)
        }
    }

    /**
     * The steps of a manual sync in order, each counted in [syncProgress]; a failed step does not
     * stop the later ones.
     */
    suspend fun doSync(): Boolean {
        // The steps are lambdas, so each one runs only inside the loop, after its progress is
        // published. steps.size gives the total of 3.
        val steps: List<suspend () -> Boolean> = listOf(
            { syncer.submitChecklist() },
            { syncer.processPendingCompletions() },
            { syncMasterData(DateUtils.todayOrDefault(null)) }
        )
        var allDone = true
        steps.forEachIndexed { index, step ->
            _syncProgress.value = SyncProgress(index + 1, steps.size, true)
            // step() comes first so that it runs even after an earlier failure. Written as allDone
            // && step(), it would skip every later step once one had failed.
            allDone = step() && allDone
        }
        return allDone
    }

    /**
     * Refreshes the stored branches and users from the server, and the tasks of [date] (today's
     * working day when null) in Room. True when all three arrived.
     */
    suspend fun syncMasterData(date: String?): Boolean {
        Log.d(TAG, "Refreshing master data for $date.")
        val branchesResult = branchRemoteSource.fetchBranches()
        // apiData gives null for a failed call or for a payload that is not an ApiResponse. An
        // empty list is not null, so it still counts as refreshed. Elements that are not BranchDto
        // are dropped before saving.
        val branches = branchesResult.apiData() as? List<*>
        if (branches != null) {
            (userPreferences as UserPreferencesRepository).saveBranches(branches.filterIsInstance<BranchDto>())
        } else {
            Log.e(TAG, "Branches not refreshed: ${branchesResult.message}")
        }
        // Fetched even when the branches failed, since each part is judged on its own.
        val usersResult = userRemoteSource.fetchUsers()
        val users = usersResult.apiData() as? List<*>
        if (users != null) {
            (userPreferences as UserPreferencesRepository).saveUsers(users.filterIsInstance<UserDto>())
        } else {
            Log.e(TAG, "Users not refreshed: ${usersResult.message}")
        }
        val tasksDownloaded = downloadTasks(DateUtils.todayOrDefault(date))
        // The tasks are downloaded even when branches or users failed, but the result is true only
        // when all three succeeded.
        return branches != null && users != null && tasksDownloaded
    }

    private fun isOnline(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No capabilities for the active network means offline. Nothing is sent to the server
        // here, so a network whose server cannot be reached still passes.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private companion object {
        const val TAG = "SyncUtils"
    }
}
