/*
 * Holds the state of an action-plan screen as StateFlows and fills it from two loaders:
 * checkTodayTasks goes through TaskSource, and showTasks reads the local repository. Both pass
 * callbacks that write the loading, progress, task-list and error flows. checkTodayTasks also
 * remembers branchId and layer, and saveAndDisplayTasks later uses them to decide between
 * reloading from local storage and mapping the given tasks directly. The loader callbacks fill
 * only tasksLiveData, so filteredTasks stays empty until filterByTime derives it, and progress is
 * then recomputed from that filtered list.
 */
package actionplan

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import checklist.ChecklistMapper
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.data.repository.TaskRepository
import steps.ActionPlanStep
import tasks.TaskSource
import theme.ThemeProvider
import util.ProgressUtils
import util.TaskItemMapper
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class StartActionPlanViewModel @Inject constructor(
    private val repository: TaskRepository,
        private val taskSource: TaskSource,
    private val checklistMapper: ChecklistMapper,
    private val themeProvider: ThemeProvider,
    private val gson: Gson
) : ViewModel() {

    /**
     * Null until checkTodayTasks runs, since showTasks never sets it; saveAndDisplayTasks saves
     * under 0L and skips the reload while it is null.
     */
    private var branchId: Long? = null
    /**
     * Set by both checkTodayTasks and showTasks, and showTasks may set it back to null.
     */
    private var layer: Int? = null
    /**
     * Built on first use, which only happens in the no-context branch of saveAndDisplayTasks.
     */
    private val itemMapper by lazy { TaskItemMapper(gson) }
    /**
     * Holds the layers list passed to the most recent showTasks call.
     */
    var currentTasks: List<Int> = emptyList()

    /**
     * Written only by loader callbacks or saveAndDisplayTasks, and filterByTime reads it as its
     * source.
     */
    val tasksLiveData = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList()) // All tasks for the layer/day
    val savingLiveData = MutableStateFlow(false) // Loading state for initial fetch/generation
    val isSaving: StateFlow<Boolean> = savingLiveData.asStateFlow()

    val errorMessageLiveData = MutableStateFlow<String?>(null) // Error messages
    val errorMessage: StateFlow<String?> = errorMessageLiveData.asStateFlow()
    /**
     * Derived from tasksLiveData by filterByTime; updateProgress reads this list, not the full
     * one.
     */
    val filteredTasksLiveData = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val filteredTasks: StateFlow<List<ChecklistItemDetailData>> = filteredTasksLiveData.asStateFlow()
    /**
     * Cleared by resetProgress and showTasks; filterByTime does not store its argument here.
     */
    val selectedTime = MutableStateFlow<String?>(null)
    val progressLiveData = MutableStateFlow<Double>(0.0)
    val selectedItemLiveData = MutableStateFlow<ChecklistItemDetailData?>(null)
    val selectedItem: StateFlow<ChecklistItemDetailData?> = selectedItemLiveData.asStateFlow()

    val branchName = MutableStateFlow<String>("Unknown") // Current branch name
    val branchNameState: StateFlow<String> = branchName.asStateFlow()
    /**
     * Built around a MutableStateFlow that nothing keeps a reference to, so nothing in this class
     * can change it and it stays null.
     */
    val selectedLayerState: StateFlow<Int?> = MutableStateFlow<Int?>(null).asStateFlow()
    val detailState: StateFlow<Any?> = MutableStateFlow<Any?>(null).asStateFlow()

    val lastActionLiveData = MutableStateFlow<Pair<String, String>?>(null)
    val lastAction = lastActionLiveData.asStateFlow()

    val stepState = MutableStateFlow(ActionPlanStep.REVIEW)
    val stepStateLiveData = stepState.asStateFlow()

    val dialogState = MutableStateFlow<String?>(null)
    val dialogStateLiveData = dialogState.asStateFlow()


    /**
     * The branch name is fetched asynchronously, so branchName reads "Unknown" until the lookup
     * finishes, and it stays "Unknown" if the lookup returns null.
     */
    init {
        getThemeForCompany()
        viewModelScope.launch {
            branchName.value = taskSource.getBranchName() ?: "Unknown"
        }
    }

    /**
     * Stores branch and layer before launching so a later saveAndDisplayTasks has context; the
     * progress callback's value is converted to Double, and the onSaved callback does nothing.
     */
    fun checkTodayTasks(
        layer: Int,
        day: String,
        branchId: Long
    ) {
        Log.d("StartActionPlanViewModel", "Checking today's tasks for branch: $branchId, layer: $layer, date: $day")

        this.branchId = branchId
        this.layer = layer
        viewModelScope.launch {
            taskSource.checkTodayTasks(
                branchId = branchId,
                layerId = layer,
                currentDate = day,
                onLoading = { isLoading -> savingLiveData.value = isLoading },
                onProgress = { progress ->progressLiveData.value = progress.toDouble() },
                onSuccess = { tasks -> tasksLiveData.value = tasks },
                onError = { message -> errorMessageLiveData.value = message },
                onSaved = {}
            )
        }
    }

    /**
     * A failed Result is rethrown so the shared catch handles it. With full context, the branch id
     * is passed as the only entry of the layers list, so branchId 42 reloads with layers [42].
     */
    suspend fun saveAndDisplayTasks(tasks: List<Task>) {
        try {
            Log.d("StartActionPlanViewModel", "Starting to save ${tasks.size} generated tasks to local database")
            val saveResult = repository.saveLocalEntities(tasks, branchId ?: 0L)
            if (saveResult.isFailure) {
                throw saveResult.exceptionOrNull() ?: Exception("Unknown error saving tasks locally.")
            }
            Log.d("StartActionPlanViewModel", "Successfully saved generated tasks to local database")
            val currentBranchId = branchId
            if (currentBranchId != null && layer != null) {
                val layers = listOf(currentBranchId.toInt())
                tasksLiveData.value = emptyList()
                showTasks(layer, layers)
                Log.d("StartActionPlanViewModel", "Successfully reloaded tasks from local database")
            } else {
                Log.w("StartActionPlanViewModel", "Context missing, displaying tasks directly.")
                // Tasks the mapper turns into null are dropped, and the rest are ordered by
                // scheduledTime.
                val displayTasks = tasks.mapNotNull { task ->
                    itemMapper.toChecklistItemDetail(task)
                }.sortedWith(compareBy<ChecklistItemDetailData> { it.scheduledTime })
                tasksLiveData.value = displayTasks
                // The filtered list is set only when tasks exist and no time is selected.
                // Otherwise resetProgress clears every list, including the one set just above, so
                // an empty input or a selected time leaves nothing displayed.
                if (displayTasks.isNotEmpty() && selectedTime.value == null) {
                    filteredTasksLiveData.value = displayTasks
                    updateProgress()
                } else {
                    resetProgress()
                }
                Log.d("StartActionPlanViewModel", "Successfully displayed ${displayTasks.size} generated tasks")
            }
        } catch (e: Exception) {
            // showTasks only launches a coroutine, so its loading errors arrive through onError
            // rather than here. This catch turns save or mapping failures into a fixed message and
            // clears the loading flag.
            Log.e("StartActionPlanViewModel", "Error saving/displaying tasks: ${e.message}", e)
            errorMessageLiveData.value = "An error occurred while processing generated tasks"
            savingLiveData.value = false
        }
    }

    /**
     * A null or empty time keeps every task; otherwise only exact scheduledTime matches stay, so
     * "08:00" keeps only tasks scheduled at "08:00". The result is sorted by scheduledTime, and
     * progress is recomputed from it.
     */
    fun filterByTime(time: String?) {
        val tasks = tasksLiveData.value
        val filteredList = if (!time.isNullOrEmpty()) {
            tasks.filter { it.scheduledTime == time }
        } else {
            tasks
        }
        val sortedList = filteredList.sortedWith(compareBy<ChecklistItemDetailData> { it.scheduledTime })
        filteredTasksLiveData.value = sortedList
        updateProgress()

    }

    /**
     * Leaves the saving and error flows untouched.
     */
    fun resetProgress() {
        tasksLiveData.value = emptyList()
        filteredTasksLiveData.value = emptyList()
        selectedTime.value = null
        progressLiveData.value = 0.0
    }


    /**
     * Clears everything synchronously before launching, so observers see empty lists and a loading
     * state at once, before the repository's own callbacks take over.
     */
    fun showTasks(layer: Int?, layers: List<Int>) {
        this.layer = layer
        currentTasks = layers
        savingLiveData.value = true
        errorMessageLiveData.value = null
        tasksLiveData.value = emptyList()
        filteredTasksLiveData.value = emptyList()
        selectedTime.value = null
        progressLiveData.value = 0.0
        viewModelScope.launch {
            repository.loadLocalTasks(
                layerId = layer,
                layerIds = layers,
                onLoading = { isLoading -> savingLiveData.value = isLoading },
                onProgress = { progress ->progressLiveData.value = progress.toDouble() },
                onSuccess = { tasks -> tasksLiveData.value = tasks },
                onError = { message -> errorMessageLiveData.value = message },
                onSaved = {}
            )
        }
    }

    /**
     * Only the latest action is kept, and each call overwrites the previous pair.
     */
    fun recordLastAction(itemId: String, action: String) {
        lastActionLiveData.value = Pair(itemId, action)
        Log.d("StartActionPlanViewModel", "Recorded last action: $action for item $itemId")
    }

    fun updateProgress() {
        progressLiveData.value = ProgressUtils.calculateProgress(filteredTasksLiveData.value)
    }

    companion object {
        private const val TAG = "StartActionPlanViewModel"
    }

}
