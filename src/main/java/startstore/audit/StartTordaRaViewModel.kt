/*
 * Holds the state of a daily checklist screen as MutableStateFlows, some exposed read-only and
 * some through mutable aliases. Loading runs loadTodaysTasks, then fetchGeneratedTasks, then
 * saveGeneratedTasks, which saves through SubmissionUseCase and then either reloads through
 * showLayerTasks or maps the fetched tasks directly. Every change to _allTasks recomputes progress
 * through the collector started in init. Item edits (submit, delegate, photo add or remove)
 * replace the matching item by taskInstanceId in both _taskItems and _allTasks. The delegation
 * dialog reuses several of these flows under alias names, so a write through an alias changes the
 * underlying flow.
 */
package startstore.audit

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.TaskRepository
import app.submission.SubmissionUseCase
import app.checklist.SubmissionStatusDao
import app.checklist2.SortComparator
import app.data.repository.UserPreferencesRepository
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.checklist2.TaskMapper
import app.checklist2.completionPercentage
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.getThemeForCompany
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.time.LocalDate
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import kotlinx.coroutines.flow.flow
import elmemex.coolplanet.data.dto.UserGroupDto

@HiltViewModel
class StartTordaRaViewModel @Inject constructor(
    private val localRepository: SubmissionUseCase,
    @JvmField val remoteRepository: SubmissionStatusDao,
    private val generatedTaskSource: TaskRepository,
    preferences: UserPreferencesRepository,
    @JvmField val gson: Gson
) : ViewModel() {

    /**
     * Set by loadTodaysTasks and generateAdhocTasks (layerId also by showLayerTasks);
     * saveGeneratedTasks reads both to choose between reloading from the local store and mapping
     * the fetched tasks directly.
     */
    @JvmField var branchId: Long? = null
    @JvmField var layerId: Int? = null
    private val itemMapper by lazy { TaskMapper(gson, remoteRepository) }
    private val companyTheme = MutableStateFlow(getThemeForCompany())
    val selectedTaskId = MutableStateFlow<String?>(null)

    /**
     * Changed item by item; exposed mutably as taskItems, and searched before _allTasks by
     * removePhoto.
     */
    @JvmField val _taskItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * The sorted list that progress is computed from; showLayerTasks fills it, and item edits keep
     * it in step with _taskItems.
     */
    @JvmField val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val allTasks: StateFlow<List<ChecklistItemDetailData>> = _allTasks.asStateFlow()

    @JvmField val _selectedItem = MutableStateFlow<String?>(null)

    private val _progress = MutableStateFlow(0.0)
    val progress: StateFlow<Double> = _progress.asStateFlow()

    @JvmField val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage: StateFlow<String?> = _statusMessage.asStateFlow()


    private val _lastSyncStatus = MutableStateFlow<String>("Unknown")
    val lastSyncStatus: StateFlow<String> = _lastSyncStatus.asStateFlow()

    private val _selectedTask = MutableStateFlow<Task?>(null)
    val selectedTask: StateFlow<Task?> = _selectedTask.asStateFlow()

    private val _syncMessage = MutableStateFlow<String?>(null)
    val syncMessage: StateFlow<String?> = _syncMessage.asStateFlow()

    @JvmField val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _dialogMessage = MutableStateFlow<String?>(null)
    val dialogMessage: StateFlow<String?> = _dialogMessage.asStateFlow()

    @JvmField val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    // Pending update, cleared together with the rest of the pending state
    @JvmField val _pendingUpdate = MutableStateFlow<String?>(null)

    @JvmField val _completedItems = MutableStateFlow<List<UserGroupDto>>(emptyList())
    val completedItems: StateFlow<List<UserGroupDto>> = _completedItems.asStateFlow()

    private val _pendingItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val pendingItems: StateFlow<List<ChecklistItemDetailData>> = _pendingItems.asStateFlow()

    @JvmField val _toastMessage = MutableStateFlow<LocalDate?>(null)
    val toastMessage: StateFlow<LocalDate?> = _toastMessage.asStateFlow()

    // Warning dialog state
    @JvmField val _showWarning = MutableStateFlow(false)
    val showWarning: StateFlow<Boolean> = _showWarning.asStateFlow()

    // Pending confirmation dialog
    @JvmField val _pendingDialog = MutableStateFlow<String?>(null)
    val pendingDialog: StateFlow<String?> = _pendingDialog.asStateFlow()

    @JvmField val _filters = MutableStateFlow<Map<String, String>>(emptyMap())
    val filters: StateFlow<Map<String, String>> = _filters.asStateFlow()

    val sectionsExpanded = MutableStateFlow<Set<String>>(emptySet())

    @JvmField val _lastAction = MutableStateFlow<Pair<String, String>?>(null)
    val lastAction: StateFlow<Pair<String, String>?> = _lastAction.asStateFlow()

    /**
     * Holds the branch ids last passed to showLayerTasks.
     */
    private var currentItems: List<Int> = emptyList()

    /**
     * A StateFlow emits its current value on collection and skips values equal to the last one, so
     * progress is computed once at start and again after each distinct list.
     */
    init {
        viewModelScope.launch {
            _allTasks.collect { updateProgress() }
        }
    }

    val pageSizeOptions = listOf(1, 2, 5, 10)

    /**
     * The date argument is only logged; fetchGeneratedTasks works out its own date from the device
     * clock.
     */
    fun loadTodaysTasks(layerId: Int, date: String, branchId: Long) {
        Log.d("StartTordaRaViewModel", "Checking today's tasks for branch: $branchId, layer: $layerId, date: $date")

        this.branchId = branchId
        this.layerId = layerId

        // Loading is set here and cleared later by saveGeneratedTasks or by showLayerTasks,
        // depending on the path taken.
        viewModelScope.launch {
            _isLoading.value = true
            fetchGeneratedTasks(branchId, layerId)
        }
    }

    private fun fetchGeneratedTasks(branchId: Long, layerId: Int) {
        // Today's date comes from the device clock, formatted with ASCII digits as four-digit
        // year, month and day, then passed through DateUtils.todayOrDefault (the working day).
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Locale.US keeps the digits ASCII whatever the device language is, so the string has the
        // same shape on every device.
        val currentDate = app.checklist2.DateUtils.todayOrDefault(df.format(Date()))
        Log.d(
            "StartTordaRaViewModel",
            "Fetching generated tasks for branchId: $branchId, layerId: $layerId, date: $currentDate"
        )
        viewModelScope.launch {
            val generatedTasks = generatedTaskSource.getGeneratedTasks(branchId, layerId, currentDate)
            saveGeneratedTasks(generatedTasks)
        }
    }

    /**
     * Two catch blocks give one error message: the first handles a save that throws, and the
     * second handles a failed Result and any error while displaying.
     */
    private suspend fun saveGeneratedTasks(tables: List<Task>) {
        Log.d(
            "StartTordaRaViewModel",
            "Starting to save ${tables.size} generated tasks to local database"
        )
        val result = try {
            // A null branchId is saved as 0.
            localRepository.saveLocalEntities(tables, branchId ?: 0)
        } catch (e: Exception) {
            Log.e(
                "StartTordaRaViewModel",
                "Error saving/displaying tasks: ${e.message}",
                e
            )
            _errorMessage.value =
                "An error occurred while processing generated tasks"
            _isLoading.value = false
            return
        }
        try {
            if (result.isFailure) {
                // A failed Result is rethrown so that the catch below handles it like a thrown
                // exception.
                throw result.exceptionOrNull() ?: Exception("Unknown error saving tasks locally.")
            }
            Log.d(
                "StartTordaRaViewModel",
                "Successfully saved generated tasks to local database"
            )

            // Reload from the local database when branch and layer are known
            if (branchId != null && layerId != null) {
                // This path leaves _isLoading true; showLayerTasks keeps it set until its own
                // coroutine finishes or fails.
                _taskItems.value = emptyList()
                showLayerTasks(
                    layerId = layerId!!,
                    branchIds = listOf(branchId!!.toInt())
                )
                Log.d(
                    "StartTordaRaViewModel",
                    "Successfully reloaded tasks from local database"
                )
            } else {
                Log.w(
                    "StartTordaRaViewModel",
                    "Context missing, displaying tasks directly."
                )
                // mapNotNull drops tasks the mapper returns null for; SortComparator(8) gives the
                // same ordering that showLayerTasks uses.
                val mappedItems = tables.mapNotNull { item ->
                    TaskMapper.toChecklistItemDetail(item)
                }.sortedWith(SortComparator(8))

                _taskItems.value = mappedItems
                // Example: three mapped items with _selectedItem null give true, and all three go
                // to _allTasks. Zero items, or a selection already made, give false, and
                // clearTaskState wipes even the _taskItems just set.
                val emptyTasks = mappedItems.isNotEmpty() && _selectedItem.value == null

                if (emptyTasks) {
                    _allTasks.value = mappedItems
                    updateProgress()
                } else {
                    clearTaskState()
                }
                Log.d(
                    "StartTordaRaViewModel",
                    "Successfully displayed ${mappedItems.size} generated tasks"
                )
                _isLoading.value = false
            }

        } catch (e: Exception) {
            Log.e(
                "StartTordaRaViewModel",
                "Error saving/displaying tasks: ${e.message}",
                e
            )
            _errorMessage.value =
                "An error occurred while processing generated tasks"
            _isLoading.value = false
        }
    }

    /**
     * Resets the lists, the selection and progress, but leaves loading and error state alone.
     */
    private fun clearTaskState() {
        _taskItems.value = emptyList()
        _allTasks.value = emptyList()
        _selectedItem.value = null
        _progress.value = 0.0
    }

    /**
     * The reset runs synchronously before the launch, so observers see empty lists with loading on
     * until the load completes.
     */
    fun showLayerTasks(layerId: Int?, branchIds: List<Int>) {
        this.layerId = layerId
        currentItems = branchIds
        _isLoading.value = true
        _errorMessage.value = null
        _taskItems.value = emptyList()
        _allTasks.value = emptyList()
        _selectedItem.value = null
        _progress.value = 0.0
        viewModelScope.launch {
            try {
                // The flow emits a single value; getOrThrow turns a failed Result into an
                // exception that the catch below handles.
                flow { emit(localRepository.loadAndMapTasks(layerId, branchIds).getOrThrow()) }
                    .collectLatest { remoteItems ->
                        _allTasks.value = remoteItems.sortedWith(SortComparator(8))
                        _errorMessage.value = null
                        updateProgress()
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                Log.e(
                    "StartTordaRaViewModel",
                    "Error loading tasks: ${e.message}",
                    e
                )
                _errorMessage.value = "Unable to load tasks. Please try again."
                _isLoading.value = false
            }
        }
    }

    /**
     * Keeps only the latest (itemId, actionType) pair, for example ("t1", "photo"); each new call
     * replaces it.
     */
    fun recordAction(itemId: String, actionType: String) {
        _lastAction.value = Pair(itemId, actionType)
        Log.d(
            "StartTordaRaViewModel",
            "Recorded last action: $actionType for item $itemId"
        )
    }

    /**
     * Because _pendingUpdate is also delegationTaskId, this clears the delegation target too;
     * _isSubmitting is not touched here.
     */
    fun clearPendingState() {
        _pendingUpdate.value = null
        _pendingItems.value = emptyList()
        _toastMessage.value = null
        _pendingDialog.value = null
        _showWarning.value = false
    }

    /**
     * Reads _allTasks only, so items that exist only in _taskItems do not count toward progress.
     */
    fun updateProgress() {
        val percentage = completionPercentage(_allTasks.value)
        _progress.value = percentage
    }

    /**
     * MutableStateFlow.update may run its lambda again if another writer changes the value in
     * between, so transform can run more than once; updatedItem keeps the result of the last run.
     */
    private fun updateItemState(
        taskInstanceId: String,
        transform: (ChecklistItemDetailData) -> ChecklistItemDetailData
    ) {
        Log.d(
            "StartTordaRaViewModel",
            "updateItemState called for taskInstanceId: $taskInstanceId"
        )
        var updatedItem: ChecklistItemDetailData? = null
        _taskItems.update { items ->
            items.map { item ->
                if (item.taskInstanceId == taskInstanceId) {
                    updatedItem = transform(item)
                    updatedItem!!
                } else item
            }
        }

        // _allTasks is changed only when the id matched in _taskItems; an item present only in
        // _allTasks is left unchanged and the warning is logged.
        updatedItem?.let { updatedItemValue ->
            _allTasks.update { items ->
                items.map {
                    if (it.taskInstanceId == taskInstanceId) updatedItemValue else it
                }
            }
            Log.d(
                "StartTordaRaViewModel",
                "Task $taskInstanceId now shows status: ${updatedItemValue.status} in _taskItems"
            )
        } ?: run {
            Log.w(
                "StartTordaRaViewModel",
                "updateItemState: Task $taskInstanceId not found in _allTasks"
            )
        }
        updateProgress()
    }

    // The handlers' state: the delegation's task data, the groups picked for it
    @JvmField val _selectedTaskId = MutableStateFlow<ChecklistItemDetailData?>(null)
    @JvmField val _sectionsExpanded = MutableStateFlow<List<UserGroupDto>>(emptyList())
    val taskItems: MutableStateFlow<List<ChecklistItemDetailData>> get() = _taskItems

    // The delegation dialog under the names its opener (SuspendTaskRunner kind 5) uses
    val settingsStore = AuditSettingsStore(preferences)
    /**
     * Each alias getter returns the same flow object it names, so writing through
     * showDelegationDialog sets _isSubmitting, and writing through delegationTaskId sets
     * _pendingUpdate.
     */
    val checklistItems: StateFlow<List<ChecklistItemDetailData>> get() = allTasks
    val selectedItem: MutableStateFlow<ChecklistItemDetailData?> get() = _selectedTaskId
    val delegationTaskId: MutableStateFlow<String?> get() = _pendingUpdate
    val delegationGroups: MutableStateFlow<List<UserGroupDto>> get() = _completedItems
    val showDelegationDialog: MutableStateFlow<Boolean> get() = _isSubmitting
    /** The groups the selected task is already delegated to. */
    val delegatedGroupIds: List<Int> get() = _selectedTaskId.value?.responsibleBy.orEmpty().map { it.groupId }

    /**
     * Saves an answered item for sync (SubmissionUseCase queues it and starts the sync service)
     * and shows it as done: Completed for a YES submit, PendingAction for a delegation.
     */
    suspend fun submitChecklistItem(
        item: ChecklistItemDetailData,
        isCompleted: Boolean,
        responsibleGroupIds: List<Int>?,
        actionDeadlineDate: String?,
    ): Boolean {
        // Any result other than SuccessResult counts as a failure; its message, or the default
        // text, goes to errorMessage, and both lists stay unchanged.
        val result = localRepository.saveSubmissionLocally(isCompleted, item, responsibleGroupIds, actionDeadlineDate)
        if (result !is SuccessResult) {
            _errorMessage.value = result.message ?: "Failed to save the submission"
            return false
        }
        // isCompleted true gives completed; false, the delegation case, gives pendingAction.
        val status = if (isCompleted) ChecklistItemStatus.completed else ChecklistItemStatus.pendingAction
        val done = item.copy(status = status)
        // The same copied item replaces the match in both lists, so the two lists agree on its
        // status.
        _taskItems.update { items -> items.map { if (it.taskInstanceId == item.taskInstanceId) done else it } }
        _allTasks.update { items -> items.map { if (it.taskInstanceId == item.taskInstanceId) done else it } }
        // Drops the entry keyed by this item's taskInstanceId from _filters.
        _filters.update { it - item.taskInstanceId }
        updateProgress()
        _statusMessage.value = if (isCompleted) "Submitted successfully" else "Task delegated successfully"
        recordAction(item.taskInstanceId, if (isCompleted) "submit" else "delegate")
        return true
    }

    /** Delegates a NO answer to [groups] by [deadline]; the dialog closes once it is saved. */
    suspend fun delegateTask(groups: List<UserGroupDto>, deadline: LocalDate, taskId: String, item: ChecklistItemDetailData) {
        Log.d("StartTordaRaViewModel", "Delegating task $taskId to ${groups.map { it.groupName }} by $deadline")
        // LocalDate.toString gives the ISO yyyy-MM-dd form; the groups are reduced to their
        // groupIds.
        val saved = submitChecklistItem(item, false, groups.map { it.groupId }, deadline.toString())
        // The warning closes whether or not the save worked.
        _showWarning.value = false
        if (saved) {
            _isSubmitting.value = false
            clearPendingState()
            _sectionsExpanded.value = emptyList()
        } else {
            // On failure, _isSubmitting stays true so the dialog stays open, and the message that
            // submitChecklistItem just put in errorMessage is copied into _pendingDialog.
            _pendingDialog.value = errorMessage.value
        }
    }

    /** Asks the server for adhoc tasks of the branch's layer, then loads today's tasks again. */
    suspend fun generateAdhocTasks(branchId: Long, layerId: Int) {
        _isLoading.value = true
        // On success, fetchGeneratedTasks launches its own coroutine, so this function returns
        // before the reload finishes, and _isLoading stays true until that path clears it.
        when (val result = generatedTaskSource.generateAdhocTasks(branchId, layerId)) {
            is SuccessResult -> {
                this.branchId = branchId
                this.layerId = layerId
                fetchGeneratedTasks(branchId, layerId)
            }
            else -> {
                // A failure is reported through _dialogMessage rather than _errorMessage.
                _dialogMessage.value = result.message ?: "Failed to generate adhoc tasks"
                _isLoading.value = false
            }
        }
    }

    /** Removes the item's photo at [index] (and its local upload row when it was taken here). */
    suspend fun removePhoto(taskInstanceId: String, index: Int) {
        // _taskItems is searched before _allTasks, so when an item is in both, the _taskItems copy
        // is the base for the update; an unknown id returns with no change.
        val item = (_taskItems.value + _allTasks.value).firstOrNull { it.taskInstanceId == taskInstanceId } ?: return
        // An index outside the photo list returns before anything is deleted.
        val uri = item.photoUrls.getOrNull(index) ?: return
        // The local image row is deleted before the lists change; if this call throws, both lists
        // keep the photo.
        localRepository.deleteLocalImageUri(uri)
        // filterIndexed removes only that one position: photos [a, b, c] with index 1 become [a,
        // c].
        val updated = item.copy(photoUrls = item.photoUrls.filterIndexed { i, _ -> i != index })
        _taskItems.update { items -> items.map { if (it.taskInstanceId == taskInstanceId) updated else it } }
        _allTasks.update { items -> items.map { if (it.taskInstanceId == taskInstanceId) updated else it } }
        recordAction(taskInstanceId, "photo_removed")
    }

    /** Adds the photo just taken (and drawn on) to the item's photos: the form's photo job (q0_2 of the compiled form). */
    fun addPhoto(taskInstanceId: String, uri: String) {
        // The uri is appended with no duplicate check: [a] plus b gives [a, b]. The same lambda is
        // applied to both lists so they stay in step.
        val add = { item: ChecklistItemDetailData -> if (item.taskInstanceId == taskInstanceId) item.copy(photoUrls = item.photoUrls + uri) else item }
        _taskItems.update { items -> items.map(add) }
        _allTasks.update { items -> items.map(add) }
        recordAction(taskInstanceId, "photo")
    }

    companion object
}
