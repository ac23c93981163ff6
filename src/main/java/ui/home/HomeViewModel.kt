package ui.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.checklist2.SyncUtils
import app.data.repository.ImageUploadRepository
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import preferences.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Intent
import androidx.core.content.ContextCompat
import elmemex.coolplanet.background.AlarmSoundService
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.SyncStatus
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Home screen state: the home items of the signed-in user's company, the manual sync and its
 * status, and the internet check of the bottom bar.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext @JvmField val context: Context,
    userPreferences: UserPreferences,
    @JvmField val syncRepository: SyncUtils,
    @JvmField val taskRepository: TaskRepository,
    @JvmField val imageUploadRepository: ImageUploadRepository,
) : ViewModel() {

    /** The graph hands the preferences over as their interface; the signed-in user is read from the DataStore side. */
    @JvmField val userPreferencesRepository = userPreferences as UserPreferencesRepository

    @JvmField val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    @JvmField val _logs = MutableStateFlow("")

    @JvmField val _syncStatus = MutableStateFlow<SyncStatus>(SyncStatus.Idle)
    @JvmField val syncStatus: MutableStateFlow<SyncStatus> = _syncStatus
    @JvmField val syncInProgress = MutableStateFlow(false)
    @JvmField val syncProgressState = MutableStateFlow("")

    @JvmField val _homeItems = MutableStateFlow<List<HomeItemData>>(emptyList())
    val stateFlow: StateFlow<List<HomeItemData>> = _homeItems

    /** Result of the last internet check: true online, false offline, null none to show. */
    @JvmField val _internetStatus = MutableStateFlow<Boolean?>(null)
    val internetCheckResult: StateFlow<Boolean?> = _internetStatus
    val errorState: StateFlow<Boolean?> = _internetStatus

    /** The sync log line shown under the home items. */
    val summary: StateFlow<String> = _logs

    @JvmField val pendingEvent = MutableStateFlow<Any?>(null)
    @JvmField var dataLoaded = false

    /** Marks a sync as running once the status is Loading; home's SyncStatusEffect clears it when the sync ends. */
    fun observeSyncStatus() {
        viewModelScope.launch {
            _syncStatus.collect { if (it is SyncStatus.Loading) syncInProgress.value = true }
        }
    }

    fun runManualSync() {
        if (syncInProgress.value) return
        viewModelScope.launch { checkConnectivityBeforeSync() }
    }

    /** Ends a Loading status that no sync progress stands behind. */
    suspend fun refreshSyncStatus() {
        if (!syncRepository.syncProgress.value.isSyncProgress && _syncStatus.value is SyncStatus.Loading) {
            _syncStatus.value = SyncStatus.Idle
        }
    }

    fun clearError() {
        _internetStatus.value = null
    }

    /** Reloads the home items after a sync has brought new data. */
    fun reloadManager(context: Context) {
        Log.d("HomeViewModel", "Sync finished, reloading home items")
        viewModelScope.launch { loadHomeItems() }
    }

    /** The drawer's sync entry: the sync status screen, with what still waits to go to the server (the bottom bar runs the sync). */
    fun onSyncClick(context: Context, navController: NavController) {
        navController.navigate("sync_status_screen")
    }

    /** Sounds the signage alarm for a model, as the alarm receiver does for overdue tasks. */
    fun sendAlarm(context: Context, modelNo: Int) {
        val intent = Intent(context, AlarmSoundService::class.java).putExtra("EXTRA_TASK_IDS", arrayListOf(modelNo))
        ContextCompat.startForegroundService(context, intent)
    }
}
