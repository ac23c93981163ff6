/*
 * Holds the action plan screen's state as StateFlows: a master list of checklist items, a filtered
 * and sorted display list, the tab, the completion value, and the loading, error and submit flags.
 * Tasks come in through loadStartActionPlan or loadTodayTasks. These fetch the day's generated
 * tasks, save them locally, and reload them through applyContext and loadLocalTasks into
 * _allTasks. filterAndDisplayTasks then builds taskItems from that list, and updateProgress builds
 * completionPercent from taskItems. Per-item edits go through updateItemState, which changes the
 * master list before re-filtering, and branchId, layer and lastLoadedItems keep the last context
 * for onScreenResumed.
 */
package app.tasks

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audit.ChecklistTab
import app.checklist.SubmissionStatusDao
import app.checklist2.TaskMapper
import app.checklist2.UiResult
import app.checklist2.completionPercentage
import preferences.UserPreferences
import app.data.repository.TaskRepository
import app.checklist2.SortComparator
import app.submission.SubmissionUseCase
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.checklist2.ErrorResult
import app.state.ResultError
import app.state.ResultSuccess
import app.state.SubmitResult
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import app.checklist2.DateUtils
import startstore.audit.getGeneratedTasks
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class StartActionPlanViewModel
/**
 * The injected collaborators are public because SubmitItemAction calls repository directly from
 * outside the class.
 */
@Inject
constructor(
        val repository: SubmissionUseCase,
        val userPrefs: SubmissionStatusDao,
        val scheduler: TaskRepository,
        val analyticsTracker: UserPreferences,
        val gson: Gson
) : ViewModel() {

    // The unfiltered items of the current context. It is internal so SubmitItemAction can read an
    // item's live upload counters. Any write here must be followed by filterAndDisplayTasks, or
    // taskItems goes stale.
    internal val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val isLoadingLive = isLoading.asStateFlow()
    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageLive = errorMessage.asStateFlow()
    // The items on display: _allTasks filtered by selectedTime and sorted. It is only rebuilt from
    // the master list and never edited on its own.
    val taskItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val taskItemsLive = taskItems.asStateFlow()
    // Null or empty means no time filter, because filterAndDisplayTasks checks isNullOrEmpty.
    val selectedTime = MutableStateFlow<String?>(null)
    val completionPercent = MutableStateFlow(0.0)
    // Carries the result of a single-item submit from SubmitItemAction, despite its name.
    val selectedDate = MutableStateFlow<UiResult?>(null)
    val selectedDateLive = selectedDate.asStateFlow()
    val displayName = MutableStateFlow("Unknown")
    val displayNameLive = displayName.asStateFlow()
    val pendingNavigation = MutableStateFlow(null).asStateFlow()
    val pendingNavigationLive = MutableStateFlow(null).asStateFlow()

    private val mapper by lazy { TaskMapper(gson, userPrefs) }

    // Set by loadTodayTasks. saveAndDisplayTasks needs both this and layer to reload from the
    // local database instead of showing the fetched tasks directly.
    private var branchId: Long? = null
    private var layer: Int? = null

    // Holds the branch ids of the last applyContext call, not items. onScreenResumed reloads only
    // while this list is non-empty.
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
    }

    // Callers set isLoading first (see loadTasksOfDay). A failed save is rethrown so that the
    // catch reports it and clears isLoading.
    suspend fun saveAndDisplayTasks(tasks: List<Task>) {
        try {
            Log.d(
                    "StartActionPlanViewModel",
                    "Starting to save ${tasks.size} generated tasks to local database"
            )

            // Save tasks to local database
            val result = repository.saveLocalEntities(tasks, branchId ?: 0L)
            if (result.isFailure) {
                throw (result.exceptionOrNull()
                        ?: Exception("Unknown error saving tasks locally."))
            }

            Log.d("StartActionPlanViewModel", "Successfully saved generated tasks to local database")

            // Now reload the saved tasks from local database and display them
            if (branchId != null && layer != null) {
                val context = layer!!
                val targetBranchIds = listOf(branchId!!.toInt())
                _allTasks.value = emptyList()
                applyContext(context, targetBranchIds)

                Log.d("StartActionPlanViewModel", "Successfully reloaded tasks from local database")
            } else {
                // Fallback: Display the tasks directly if context is missing
                Log.w("StartActionPlanViewModel", "Context missing, displaying tasks directly.")
                // Tasks the mapper cannot convert are dropped, so the display can hold fewer items
                // than were saved.
                val uiItems =
                        tasks.mapNotNull { task -> TaskMapper.toChecklistItemDetail(task) }
                // Same comparator as filterAndDisplayTasks, so both display paths order items
                // alike.
                val sortedItems = uiItems.sortedWith(SortComparator(4))
                _allTasks.value = sortedItems

                // The list is shown only when there is something to show and no time slot is
                // selected. Otherwise resetTasks clears the lists, including the _allTasks value
                // set just above.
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

    // Only the first item with the given taskInstanceId is changed. An unknown id leaves the
    // master list as it is but still triggers a re-filter.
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
        // Rebuilding from the master list re-applies the time filter and the sort order, so an
        // edited item can move or drop out of the display.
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

    // Stores the context before the launch, so it is in place when saveAndDisplayTasks checks it
    // after the network call.
    fun loadTodayTasks(layer: Int, date: String, branchId: Long) {
        Log.d(
                "StartActionPlanViewModel",
                "Checking today's tasks for branch: $branchId, layer: $layer, date: $date"
        )

        this.branchId = branchId
        this.layer = layer

        viewModelScope.launch {
                loadTasksOfDay(layer, date, branchId)
        }
    }

    // For example, timeSlot "09:00" keeps only items scheduled at "09:00", while null or "" keeps
    // all of them. The result is sorted, shown, and then used for progress.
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

        val sortedList = filteredList.sortedWith(SortComparator(4))
        taskItems.value = sortedList

        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - _taskItems updated with ${sortedList.size} tasks"
        )

        // Counts items per status name (for example, two pendingAction and one approvalPending
        // items give a map with those counts). It is only used for the log.
        val statusCounts = sortedList.groupBy { it.status.name }.mapValues { it.value.size }
        Log.d(
                "StartActionPlanViewModel",
                "StartActionPlan - Status distribution after filter: $statusCounts"
        )

        updateProgress()
    }

    // Clears the time filter as well, so the next filterAndDisplayTasks shows everything.
    fun resetTasks() {
        _allTasks.value = emptyList()
        taskItems.value = emptyList()
        selectedTime.value = null
        completionPercent.value = 0.0
    }

    // Clears every list and the filter synchronously before the load starts, so the screen shows
    // an empty, loading state instead of the previous context's items.
    fun applyContext(layer: Int?, branchIds: List<Int>) {
        this.layer = layer
        lastLoadedItems = branchIds
        isLoading.value = true
        errorMessage.value = null
        _allTasks.value = emptyList()
        taskItems.value = emptyList()
        selectedTime.value = null
        completionPercent.value = 0.0
        viewModelScope.launch {
                loadLocalTasks(layer, branchIds)
        }
    }

    // Record the last action performed
    fun recordLastAction(taskInstanceId: String, action: String) {
        // Only the latest action is kept; each call overwrites the previous pair.
        lastAction.value = Pair(taskInstanceId, action)
        Log.d("StartActionPlanViewModel", "Recorded last action: $action for item $taskInstanceId")
    }

    // Computed from the display list, so the value follows the selected time slot and not the
    // whole plan.
    fun updateProgress() {
        completionPercent.value = completionPercentage(taskItems.value)
    }

    // The action plan screen's state (StartActionPlanScreen in app/util/AppUtils.kt)

    /** The items the selected tab shows: every item under REVIEW, the delegated ones under ACTION_PLAN. */
    val actionPlans: StateFlow<List<ChecklistItemDetailData>> = combine(taskItems, filterMode) { items, tab ->
        if (tab == ChecklistTab.ACTION_PLAN) items.filter { it.status == ChecklistItemStatus.pendingAction } else items
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val completionFlow: StateFlow<Double> = completionPercent.asStateFlow()
    val latestTab: StateFlow<ChecklistTab> = filterModeLive
    val submitResult = MutableStateFlow<SubmitResult?>(null)
    val reportInProgress = MutableStateFlow(false)
    /** How many answered items wait in the outbox for the sync. */
    val uploadFlow = MutableStateFlow(0)
    val syncFlow = MutableStateFlow<String?>(null)

    /** Loads the day's items of the branch [userId] in layer [storeId]; [layer] is the route's date (today when empty). */
    fun loadStartActionPlan(storeId: Int, userId: Long, layer: String) {
        // The route's layer string is the date; empty falls back to
        // DateUtils.todayOrDefault(null). storeId is passed on as the layer and userId as the
        // branch.
        val date = layer.ifEmpty { DateUtils.todayOrDefault(null) }
        loadTodayTasks(storeId, date, branchId = userId)
    }

    /** The server's items of the day are stored locally, then shown from the local database. */
    private suspend fun loadTasksOfDay(layer: Int, date: String, branchId: Long) {
        isLoading.value = true
        errorMessage.value = null
        // The fetch is not inside the try of saveAndDisplayTasks, so an exception thrown by
        // getGeneratedTasks propagates out of this coroutine.
        saveAndDisplayTasks(scheduler.getGeneratedTasks(branchId, layer, date))
    }

    private suspend fun loadLocalTasks(layer: Int?, branchIds: List<Int>) {
        // On success the current time slot is re-applied to the new items. On failure the lists
        // stay as applyContext cleared them. isLoading is cleared in both cases.
        repository.loadAndMapTasks(layer, branchIds)
            .onSuccess { items ->
                _allTasks.value = items
                filterAndDisplayTasks(selectedTime.value)
            }
            .onFailure { errorMessage.value = "Unable to load tasks. Please try again." }
        isLoading.value = false
    }

    fun onAnswerSelected(taskInstanceId: String, answer: String) {
        // Stores the raw answer. submitActionPlan later treats only "YES" as completed.
        updateItemState(taskInstanceId) { it.copy(yesNoSelection = answer) }
        recordLastAction(taskInstanceId, "answer")
    }

    /** The action plan card's submit of one item (its remark and photos): saved for sync, then awaiting approval. */
    fun submitItem(item: ChecklistItemDetailData) {
        // The action runs inside viewModelScope and reads and writes this ViewModel's flows.
        viewModelScope.launch { SubmitItemAction(this@StartActionPlanViewModel, item)() }
    }

    fun onRemarkChanged(taskInstanceId: String, remark: String) {
        updateItemState(taskInstanceId) { it.copy(comment = remark) }
    }

    fun onImageCaptured(taskInstanceId: String, uri: String) {
        // The uri is appended without checking for duplicates, so capturing the same uri twice
        // lists it twice.
        updateItemState(taskInstanceId) { it.copy(photoUrls = it.photoUrls + uri) }
        recordLastAction(taskInstanceId, "photo")
        // Kept for the sync at once (the item's submit does not attach it twice): a reload of the plan keeps it
        viewModelScope.launch { repository.saveImageUri(taskInstanceId, android.net.Uri.parse(uri)) }
    }

    fun onTabSelected(tab: ChecklistTab) {
        filterMode.value = tab
    }

    /**
     * Saves every answered item of the plan for sync (a YES completes it); with no answer nothing
     * is sent. A mandatory item needs its photo.
     */
    fun submitActionPlan(storeId: Int, userId: Long, layer: String) {
        // Reads the master list, so answered items hidden by the time slot are submitted too.
        val answered = _allTasks.value.filter { it.yesNoSelection != null }
        if (answered.isEmpty()) {
            submitResult.value = ResultError("Please answer at least one item before submitting.")
            return
        }
        // Checked before anything is saved. For example, with two answered items where one is
        // mandatory and has no photos, the error names that item and nothing is stored.
        answered.firstOrNull { it.isMandatory && it.photoUrls.isEmpty() }?.let {
            submitResult.value = ResultError("Please add a photo for: ${it.description}")
            return
        }
        reportInProgress.value = true
        viewModelScope.launch {
            var failure: String? = null
            for (item in answered) {
                // Any answer other than "YES" is saved as not completed. The loop stops at the
                // first ErrorResult, and items already saved stay saved.
                val result = repository.saveSubmissionLocally(item.yesNoSelection == "YES", item, null, null)
                if (result is ErrorResult) {
                    failure = result.message
                    break
                }
            }
            // Counts every pending submission in the store, not just the ones from this plan.
            uploadFlow.value = userPrefs.getAllPendingSubmissions().size
            Log.d("StartActionPlanViewModel", "Action plan of branch $userId, layer $storeId on $layer submitted: ${failure ?: "ok"}")
            submitResult.value = if (failure == null) ResultSuccess else ResultError(failure)
            reportInProgress.value = false
        }
    }

    fun clearActionPlanData() {
        // Also clears submitResult so a stale result is not shown when the screen opens again.
        resetTasks()
        submitResult.value = null
    }

    /** Back on the screen: the local items again (answers submitted elsewhere show). */
    fun onScreenResumed() {
        // Reuses the remembered layer and branch ids. applyContext clears the lists first, so the
        // screen briefly shows loading.
        if (layer != null && lastLoadedItems.isNotEmpty()) applyContext(layer, lastLoadedItems)
    }

    fun clearSubmitResult() {
        submitResult.value = null
    }
}
