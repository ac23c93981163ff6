package app.tasks

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.q0_2
import androidx.lifecycle.viewModelScope
import androidx.room.x1_2
import app.checklist.ChecklistTab
import app.checklist.SubmissionStatusDao
import app.checklist2.TaskMapper
import app.checklist2.UiResult
import app.checklist2.completionPercentage
import app.data.repository.BranchRepository
import app.data.repository.TaskRepository
import app.register.SortComparator
import app.submission.SubmissionUseCase
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.getThemeForCompany

/**
 * Keeps a master task list and a filtered, sorted view of it for display. The view depends on the
 * selected time slot.
 */
@HiltViewModel
class StartActionPlanViewModel
@Inject
constructor(
        val repository: SubmissionUseCase,
        val userPrefs: SubmissionStatusDao,
        val scheduler: TaskRepository,
        val analyticsTracker: BranchRepository,
        val gson: Gson
) : ViewModel() {

    // Master list, internal so SubmitItemAction can check pending uploads. taskItems is always
    // derived from it by filterAndDisplayTasks or the fallback path.
    internal val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val isLoadingLive = isLoading.asStateFlow()
    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageLive = errorMessage.asStateFlow()
    val taskItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val taskItemsLive = taskItems.asStateFlow()
    val selectedTime = MutableStateFlow<String?>(null)
    val completionPercent = MutableStateFlow(0.0)
    val selectedDate = MutableStateFlow<UiResult?>(null)
    val selectedDateLive = selectedDate.asStateFlow()
    val displayName = MutableStateFlow("Unknown")
    val displayNameLive = displayName.asStateFlow()
    val pendingNavigation = MutableStateFlow(null).asStateFlow()
    val pendingNavigationLive = MutableStateFlow(null).asStateFlow()

    private val mapper by lazy { TaskMapper(gson) }

    private var branchId: Long? = null
    private var layer: Int? = null

    // Branch ids passed to the most recent applyContext call.
    private var lastLoadedItems: List<Int> = emptyList()

    // Tab filter state - default to REVIEW
    val filterMode = MutableStateFlow(ChecklistTab.REVIEW)
    val filterModeLive = filterMode.asStateFlow()

    val pendingItem = MutableStateFlow(null)
    val pendingItemLive = pendingItem.asStateFlow()
    // Last action tracking: task instance id and action name
    val lastAction = MutableStateFlow<Pair<String, String>?>(null)
    val lastActionLive = lastAction.asStateFlow()

    init {
        MutableStateFlow(getThemeForCompany())
        viewModelScope.launch(block = x1_2(this, null, 2))
    }

    // Saves the tasks, then shows them. It reloads through applyContext when branch and layer are
    // known; otherwise it maps the tasks in memory. Any failure ends in one user-facing message,
    // and isLoading is cleared.
    suspend fun saveAndDisplayTasks(tasks: List<Task>) {
        try {
            Log.d(
                    "StartActionPlanViewModel",
                    "Starting to save ${tasks.size} generated tasks to local database"
            )

            // Save tasks to local database
            val result = repository.saveLocalEntities(tasks, branchId ?: 0L)
            // A failed Result is rethrown so the catch below handles it the same way as a thrown
            // exception.
            if (result.isFailure) {
                throw (result.exceptionOrNull()
                        ?: Exception("Unknown error saving tasks locally."))
            }

            Log.d("StartActionPlanViewModel", "Successfully saved generated tasks to local database")

            // Now reload the saved tasks from local database and display them
            if (branchId != null && layer != null) {
                // The null check above covers these. `!!` is needed because mutable properties
                // don't smart-cast.
                val context = layer!!
                val targetBranchIds = listOf(branchId!!.toInt())
                _allTasks.value = emptyList()
                applyContext(context, targetBranchIds)

                Log.d("StartActionPlanViewModel", "Successfully reloaded tasks from local database")
            } else {
                // Fallback: Display the tasks directly if context is missing
                Log.w("StartActionPlanViewModel", "Context missing, displaying tasks directly.")
                val uiItems =
                        tasks.mapNotNull { task -> mapper.toChecklistItemDetail(task) }
                val sortedItems = uiItems.sortedWith(SortComparator(4))
                _allTasks.value = sortedItems

                // Items are shown directly only when there are some and no time slot is selected.
                // Otherwise every list and the slot are reset.
                if (sortedItems.isNotEmpty() && selectedTime.value == null) {
                    taskItems.value = sortedItems
                    updateProgress()
                } else {
                    resetTasks()
                }

                Log.d(
                        "StartActionPlanViewModel",
                        "Successfully displayed ${sortedItems.size} generated tasks"
                )
            }
        } catch (e: Exception) {
            Log.e("StartActionPlanViewModel", "Error saving/displaying tasks: ${e.message}", e)
            errorMessage.value = "An error occurred while processing generated tasks"
            isLoading.value = false
        }
    }

    // Replaces the first item with a matching id in the master list. It then re-filters in every
    // case, even when no item matched.
    fun updateItemState(
            taskInstanceId: String,
            transform: (ChecklistItemDetailData) -> ChecklistItemDetailData
    ) {
        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - updateItemState called for taskInstanceId: $taskInstanceId"
        )

        // Update the master list
        val currentMasterList = _allTasks.value.toMutableList()
        val masterIndex = currentMasterList.indexOfFirst { it.taskInstanceId == taskInstanceId }
        if (masterIndex != -1) {
            val oldItem = currentMasterList[masterIndex]
            val updatedItem = transform(oldItem)
            currentMasterList[masterIndex] = updatedItem
            // A new list is assigned because StateFlow emits only when the value is unequal. If
            // transform returns an equal item, observers see no change.
            _allTasks.value = currentMasterList

            Log.d(
                    "StartActionPlanViewModel",
                    "StartActionPlan - _allTasks updated: item at index $masterIndex status changed from ${oldItem.status} to ${updatedItem.status}"
            )
        } else {
            Log.w(
                    "StartActionPlanViewModel",
                    "StartActionPlan - updateItemState: Task $taskInstanceId not found in _allTasks"
            )
        }

        val currentTimeSlot = selectedTime.value
        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - Re-filtering tasks with selectedTime: $currentTimeSlot"
        )
        filterAndDisplayTasks(currentTimeSlot)

        val updatedInDisplayList = taskItems.value.firstOrNull { it.taskInstanceId == taskInstanceId }
        if (updatedInDisplayList != null) {
            Log.d(
                    "StartActionPlanViewModel",
                    "StartActionPlan - Task $taskInstanceId now shows status: ${updatedInDisplayList.status} in _taskItems"
            )
        } else {
            Log.w(
                    "StartActionPlanViewModel",
                    "StartActionPlan - Task $taskInstanceId not found in _taskItems after update"
            )
        }
    }

    // Branch and layer are stored so a later saveAndDisplayTasks can reload from the local
    // database.
    fun loadTodayTasks(layer: Int, date: String, branchId: Long) {
        Log.d(
                "StartActionPlanViewModel",
                "Checking today's tasks for branch: $branchId, layer: $layer, date: $date"
        )

        this.branchId = branchId
        this.layer = layer

        viewModelScope.launch(
                block = LoadTaskInstancesCoroutine(layer, 0, branchId, this, date, null)
        )
    }

    // A null or empty slot shows every task. With "09:00", only items whose scheduledTime is
    // exactly "09:00" are kept.
    fun filterAndDisplayTasks(timeSlot: String?) {
        val masterList = _allTasks.value

        val filteredList =
                if (!timeSlot.isNullOrEmpty()) {
                    masterList.filter { it.scheduledTime == timeSlot }
                } else {
                    masterList
                }
        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - filterAndDisplayTasks: filtering ${masterList.size} tasks with timeSlot=$timeSlot, result: ${filteredList.size} tasks"
        )

        val sortedList = filteredList.sortedWith(SortComparator(3))
        taskItems.value = sortedList

        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - _taskItems updated with ${sortedList.size} tasks"
        )

        // Used only for the log line below.
        val statusCounts = sortedList.groupBy { it.status.name }.mapValues { it.value.size }
        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - Status distribution after filter: $statusCounts"
        )

        // Progress is computed from the filtered list, so it covers only the selected slot.
        updateProgress()
    }

    // Clears display state only. branchId, layer and isLoading are left as they are.
    fun resetTasks() {
        _allTasks.value = emptyList()
        taskItems.value = emptyList()
        selectedTime.value = null
        completionPercent.value = 0.0
    }

    // All lists and progress are cleared, and loading is set, before the launch, so stale items
    // never show during the reload. A null layer also replaces the stored one.
    fun applyContext(layer: Int?, branchIds: List<Int>) {
        this.layer = layer
        lastLoadedItems = branchIds
        isLoading.value = true
        errorMessage.value = null
        _allTasks.value = emptyList()
        taskItems.value = emptyList()
        selectedTime.value = null
        completionPercent.value = 0.0
        viewModelScope.launch(
                block = q0_2(layer, this, branchIds, null, 6)
        )
    }

    // Record the last action performed
    fun recordLastAction(taskInstanceId: String, action: String) {
        lastAction.value = Pair(taskInstanceId, action)
        Log.d("StartActionPlanViewModel", "Recorded last action: $action for item $taskInstanceId")
    }

    fun updateProgress() {
        // Covers only the currently displayed items, not the whole master list.
        completionPercent.value = taskItems.value.completionPercentage()
    }
}
