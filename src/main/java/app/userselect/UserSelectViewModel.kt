/*
 * Holds the state for choosing a time slot, its tasks and the employees who answer them, in
 * MutableStateFlows that screens read under several alias names. Picking a slot filters _allTasks
 * into _slotTasks, selects the first task and queues a SubmissionsLoader. Users, per-user answers,
 * comments and submissions pass through extractTargetEmployees and groupTaskUsers into a map from
 * users to task rows. That map feeds the flattened assignment list and the completion percentage.
 * Together with _allTasks, it also feeds a collector that reruns SlotCompletionCheckJob on every
 * change. Status updates write to Room first and only then patch the in-memory rows.
 */
package app.userselect

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import preferences.UserPreferences
import app.checklist.TaskDao_Impl
import app.checklist.LogEntryStatusDao
import app.checklist.TaskDao
import app.checklist.TaskDefinitionDao
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import app.checklist2.UiResult
import app.data.entity.LogEntrySubmissionEntity
import sync.SyncStatus2
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class UserSelectViewModel @Inject constructor(
    val taskDao: TaskDao,
    val taskRepository: TaskRepository,
    val branchRepository: UserPreferences,
    val taskDefinitionDao: TaskDefinitionDao,
    val logEntryStatusDao: LogEntryStatusDao,
    val gson: Gson,
    val context: Context
) : ViewModel() {
    val theme = MutableStateFlow(getThemeForCompany()).asStateFlow()
    /**
     * The task whose user rows drive the completion percent, the row each employee shows in
     * uiState, and SlotCompletionCheckJob's special case.
     */
    val _selectedTask = MutableStateFlow<ChecklistItemDetailData?>(null)
    val selectedTask: StateFlow<ChecklistItemDetailData?> = _selectedTask.asStateFlow()
    val _timeSlots = MutableStateFlow<List<TimeSlotDisplayInfo>>(emptyList())
    val timeSlots: StateFlow<List<TimeSlotDisplayInfo>> = _timeSlots.asStateFlow()

    val _selectedSlot = MutableStateFlow<String?>(null)
    val selectedSlot: StateFlow<String?> = _selectedSlot.asStateFlow()

    val _completionStatus = MutableStateFlow("0/0")
    val completionStatus: StateFlow<String> = _completionStatus.asStateFlow()

    /**
     * Every task loaded for the checklist; choosing a slot filters it by scheduledTime into
     * _slotTasks.
     */
    val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    val _pendingSelection = MutableStateFlow<String?>(null)
    val pendingSelection: StateFlow<String?> = _pendingSelection.asStateFlow()

    /**
     * The current slot's tasks, or all tasks when no slot is given; both user combines read it.
     */
    val _slotTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    init {
        MutableStateFlow(false)
    }

    val _isOldSlot = MutableStateFlow(false)
    val isOldSlot: StateFlow<Boolean> = _isOldSlot.asStateFlow()

    val _isFutureSlot = MutableStateFlow(false)
    val isFutureSlot: StateFlow<Boolean> = _isFutureSlot.asStateFlow()

    /**
     * getCompletionStates returns this map itself, so callers write into the same Compose snapshot
     * map.
     */
    val _completionStates: SnapshotStateMap<String, SyncStatus2?> = mutableStateMapOf()

    init {
        // branchRepository must be a UserPreferencesRepository; any other UserPreferences makes
        // this cast throw and construction fail.
        val userPrefs = branchRepository as UserPreferencesRepository
        userPrefs.usersFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )
    }

    val _taskUserMap = MutableStateFlow<Map<String, Map<String, String>>>(emptyMap())
    /**
     * Comments keyed by employee nic; selectAllTasks clears them and updateComment adds or
     * replaces one.
     */
    val statusForUser = MutableStateFlow<Map<String, String?>>(emptyMap())
    val _taskStatusMap = MutableStateFlow<Map<String, Any?>>(emptyMap())

    /**
     * Holds LogEntrySubmissionEntity rows, which onTimeSlotSelected clears when a slot has no
     * tasks.
     */
    val _selectedTaskIds = MutableStateFlow<List<LogEntrySubmissionEntity>>(emptyList())

    val _isSubmitting = MutableStateFlow(false)
    /**
     * Unlike the other pairs, this exposes the mutable flow itself, which loadItemDetail and
     * submitChecklist both write.
     */
    val isSubmitting = _isSubmitting

    val _pendingSlotTask = MutableStateFlow<ChecklistItemDetailData?>(null)

    val _userNameInput = MutableStateFlow("")
    val _userSearch = MutableStateFlow("")
    val userSearch: StateFlow<String> = _userSearch.asStateFlow()

    /**
     * Holds a map from each UserDto to its list of UserTaskItem rows; uiState keys the rows by
     * each user's nic.
     */
    val selectedUserId = run {
        // Until extractTargetEmployees first emits, the user list is the single UserDto built with
        // "NEW_ITEM_NIC".
        val userOptions = combine(
            _selectedTaskIds,
            _userSearch,
            _slotTasks,
            ::extractTargetEmployees
        ).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            listOf(
                UserDto(
                    "NEW_ITEM_NIC",
                    "ACTIVE",
                    "",
                    "",
                    null,
                    null,
                    null,
                    emptyList(),
                    emptyList(),
                    null,
                    null,
                    null
                )
            )
        )
        // groupTaskUsers recomputes the map whenever the users, slot tasks, answer map,
        // submissions or comments change; the flow starts as an empty map.
        combine(
            userOptions,
            _slotTasks,
            _taskUserMap,
            _selectedTaskIds,
            statusForUser,
            { users, tasks, fields, completions, comments -> groupTaskUsers(users, tasks, fields, completions, comments, gson) }
        ).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyMap()
        )
    }

    val taskUserAssignments: StateFlow<List<UserTaskItem>>
    val totalTasks: StateFlow<Double>

    init {
        val userTaskAssignments = this.selectedUserId.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyMap()
        )
        // Flattens the map's row lists into one list, which SlotCompletionCheckJob checks task by
        // task.
        taskUserAssignments = this.selectedUserId.map { it.values.flatten() }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )
        // calculateCompletionPercent receives the selected task and the user map; the flow reads
        // 0.0 until it first emits.
        totalTasks = combine(this._selectedTask, userTaskAssignments, ::calculateCompletionPercent).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            0.0
        )
        // Collecting here keeps taskUserAssignments, and through it selectedUserId, subscribed for
        // the view model's whole life, so their WhileSubscribed sharing never stops. Each emission
        // of either input reruns the slot check.
        viewModelScope.launch { combine(_allTasks, taskUserAssignments) { _, _ -> }.collect { SlotCompletionCheckJob(this@UserSelectViewModel)(this) } }
    }

    fun getCompletionStates(): SnapshotStateMap<String, SyncStatus2?> = this._completionStates

    /**
     * Reports whether any pending task in the repository has this owner id; a failing lookup is
     * logged and reported as false.
     */
    suspend fun hasPendingCompletion(str: String): Boolean {
        return try {
            val list = this.taskRepository.getPendingTasks()
            val z = list.any { localOutgoingSubmission ->
                localOutgoingSubmission.taskInstanceOwnerId == str
            }
            Log.d("UserSelectViewModel", "Completion check: Has pending=$z")
            z
        } catch (exception: Exception) {
            Log.e("UserSelectViewModel", "Error checking existing completion: ${exception.message}")
            false
        }
    }

    /**
     * A null slot means all tasks. Example: slot "08:00" with tasks t1 and t2 selects t1 and loads
     * details for [t1, t2]. A slot with no tasks clears the selection, the slot tasks and the
     * submissions instead.
     */
    fun onTimeSlotSelected(str: String?) {
        val filteredTasks: List<ChecklistItemDetailData>
        if (str != null) {
            filteredTasks = this._allTasks.value.filter { task ->
                task.scheduledTime == str
            }
        } else {
            // The old and future flags are reset only when no slots exist at all; otherwise they
            // keep their last values.
            if (this._timeSlots.value.isEmpty()) {
                this._isOldSlot.value = false
                this._isFutureSlot.value = false
            }
            filteredTasks = this._allTasks.value
        }
        this._slotTasks.value = filteredTasks
        val firstTask = filteredTasks.firstOrNull()
        if (firstTask != null) {
            this._selectedTask.value = firstTask
            val taskIds = filteredTasks.map { task -> task.taskInstanceId }
            loadTaskDetails(ArrayList(taskIds))
        } else {
            Log.w("UserSelectViewModel", "No task selected")
            this._selectedTask.value = null
            this._slotTasks.value = emptyList()
            this._selectedTaskIds.value = emptyList()
        }
    }

    private var submissionsLoad: Job? = null

    /** Loads run one after another, so an earlier load cannot overwrite a later one's result. */
    fun loadTaskDetails(taskIds: ArrayList<String>) {
        val previous = submissionsLoad
        // The new job captures the previous one before replacing it and joins it first. So with
        // loads L1 then L2, SubmissionsLoader for L1 finishes before the one for L2 begins.
        submissionsLoad = viewModelScope.launch { previous?.join(); SubmissionsLoader(this@UserSelectViewModel, taskIds).load() }
    }

    fun selectTimeSlot(slot: String) {
        this._selectedSlot.value = slot
        updateSlotActiveState(slot)
        // The attendance load is launched and not awaited, so the task filtering below does not
        // wait for it.
        viewModelScope.launch { AttendanceStateLoader(this@UserSelectViewModel).load() }
        onTimeSlotSelected(slot)
    }

    fun selectAllTasks() {
        this._pendingSelection.value = null
        // Comments are cleared even when the slot has no tasks, in which case nothing is loaded.
        this.statusForUser.value = emptyMap()
        val taskIds = this._slotTasks.value.map {
            it.taskInstanceId
        }
        if (taskIds.isNotEmpty()) {
            loadTaskDetails(ArrayList(taskIds))
        }
    }

    /**
     * An unknown slot or an unparsable start time clears both flags. Outside the slot, a time
     * before the start sets isFutureSlot and a time after start plus duration sets isOldSlot. For
     * example, with "09:00" lasting 30 minutes, 09:45 marks the slot old.
     */
    fun updateSlotActiveState(slot: String) {
        val slotInfo = this._timeSlots.value.firstOrNull { it.startTime == slot }
        val isFuture = this._isFutureSlot
        val isOldSlot = this._isOldSlot
        if (slotInfo == null) {
            isOldSlot.value = false
            isFuture.value = false
            return
        }
        // The current time is read in DateTimeUtils.colomboZone, so the flags follow that zone's
        // clock, not the device's.
        val colomboZone = DateTimeUtils.colomboZone
        val now = LocalTime.now(colomboZone)
        val parseTime = DateTimeUtils.parseTime(slotInfo.startTime)
        val duration = slotInfo.durationMinutes
        if (parseTime == null) {
            isOldSlot.value = false
            isFuture.value = false
            return
        }
        val slotEndTime = parseTime.plusMinutes(duration.toLong())
        Log.d("UserSelectViewModel", "Time Slot Check - Current Time: $now, Slot Start: $parseTime, Slot End: $slotEndTime, Slot Duration: ${duration}min, Slot String: $slot")
        val isWithinSlot = DateUtils.isTimeWithinSlot(now, slotInfo.startTime, duration)
        if (isWithinSlot) {
            isOldSlot.value = false
            isFuture.value = false
            Log.d("UserSelectViewModel", "Slot is ACTIVE - actions should be enabled")
        } else {
            val isBefore = now.isBefore(parseTime)
            isFuture.value = isBefore
            val isAfter = now.isAfter(slotEndTime)
            isOldSlot.value = isAfter
            val isFutureValue = isFuture.value
            val isOldSlotValue = isOldSlot.value
            val isCurrentBeforeStart = now.isBefore(parseTime)
            val isCurrentAfterEnd = now.isAfter(slotEndTime)
            Log.d("UserSelectViewModel", "Slot is NOT ACTIVE - isFutureTimeSlot: $isFutureValue, isOldTimeSlot: $isOldSlotValue, Current < SlotStart: $isCurrentBeforeStart, Current > SlotEnd: $isCurrentAfterEnd")
        }
    }

    suspend fun updateTaskStatus(taskId: String, status: ChecklistItemStatus) {
        try {
            // Any status other than the four named ones is stored as "PENDING".
            val syncStatus = when {
                status == ChecklistItemStatus.completed -> "COMPLETED"
                status == ChecklistItemStatus.approvalPending -> "AWAITING_APPROVAL"
                status == ChecklistItemStatus.pendingAction -> "PENDING_ACTION"
                status == ChecklistItemStatus.notDone -> "NOT_DONE"
                else -> "PENDING"
            }
            // Runs ChecklistSyncRequest as a write inside a transaction on the TaskDao's Room
            // database.
            performSuspending((this.taskDao as TaskDao_Impl).database, false, true, ChecklistSyncRequest(syncStatus, taskId, 0))
        } catch (exception: Exception) {
            Log.e("UserSelectViewModel", "Error updating local task status: ${exception.message}", exception)
            // A failed write returns before the in-memory rows change, so the screen is not
            // updated with a status the database did not store.
            return
        }
        try {
            val selectedTask = this._selectedTask.value
            this._selectedTask.value = selectedTask?.copy(status = status)
            // Only the slot row whose taskInstanceId matches taskId gets the new status; _allTasks
            // is left as it was.
            val slotTasks = this._slotTasks.value.map { task: ChecklistItemDetailData ->
                if (task.taskInstanceId == taskId) task.copy(status = status) else task
            }
            this._slotTasks.value = slotTasks
            Log.d("UserSelectViewModel", "Local task status updated successfully")
        } catch (exception: Exception) {
            Log.e("UserSelectViewModel", "Error updating local task status: ${exception.message}", exception)
        }
    }

    // The same state as the screens, loaders and menu runner name it: one flow, several names.
    val tasksFlow get() = _allTasks
    val tasks get() = _allTasks
    /**
     * slotTasks resolves to _allTasks, not _slotTasks, and loadItemDetail checks and clears it
     * under this name.
     */
    val slotTasks get() = _allTasks
    val timeSlotsFlow get() = _timeSlots
    val currentTask get() = _selectedTask
    val visibleTasks get() = _slotTasks
    val _taskDetails get() = _slotTasks
    val selectedSlotKey get() = _selectedSlot
    val progressText get() = _completionStatus
    val submissionsFlow get() = _selectedTaskIds
    val _fieldMapFlow get() = _taskUserMap
    val yesNoSelectionsFlow get() = _taskUserMap
    val _commentFlow get() = statusForUser
    val userComments get() = statusForUser
    val _nameFlow get() = _userNameInput
    val _tasksByUser get() = selectedUserId
    val repository get() = taskRepository
    val appContext get() = context

    /** Employee nic → "YES"/"NO" attendance, from the stored log entries and the taps. */
    val attendanceState = MutableStateFlow<Map<String, String>>(emptyMap())
    val attendanceFlow get() = attendanceState
    val loadingFlow = MutableStateFlow(false)
    val isLoading get() = loadingFlow
    /** Result of the last submit: LoadingResult while it runs, then SuccessResult or ErrorResult. */
    val result = MutableStateFlow<UiResult?>(null)
    val _resultFlow get() = result
    val submitState get() = result
    /** The checklist's title (the category of the menu item, e.g. "Male"). */
    val timeSlotLabel = MutableStateFlow("")
    val allTasksCompleted = MutableStateFlow(false)
    /** Section key → expanded. */
    val visibilityMap = mutableStateMapOf<String, Boolean>()

    // The names GarnoNorItemDetailScreen reads the same state under (its twin, the checklist item
    // screen, shows which: slots, selected slot, loading, progress, the slot's old/future flags).
    val companyTheme get() = theme
    val user get() = selectedTask
    val checklistItems get() = timeSlots
    val navEvent get() = selectedSlot
    val itemState get() = loadingFlow
    val baseState get() = totalTasks
    val itemDetailState get() = completionStatus
    val branchMap get() = _userNameInput
    val time get() = isOldSlot
    val checklistUser get() = isFutureSlot
    /** The slot's employees by nic, each with their row of the selected task (or the slot's first). */
    val uiState: StateFlow<Map<String, UserTaskItem>> = selectedUserId.map { byUser ->
        byUser.entries.associate { (user, items) ->
            (user.nic ?: "") to (items.firstOrNull { it.taskItem.taskInstanceId == _selectedTask.value?.taskInstanceId } ?: items.first())
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    fun selectSlot(slot: String) = selectTimeSlot(slot)

    /**
     * Loads the grooming checklist of a menu item: its tasks in the branches, from Room, then the
     * current slot. Tasks already loaded for a selected slot are reused.
     */
    fun loadItemDetail(layerId: Int, category: String?, branchIds: List<Int>) {
        viewModelScope.launch {
            // A '+' becomes a space, e.g. "Men+Kids" gives "Men Kids"; a null category leaves the
            // previous label in place.
            val label = category?.replace('+', ' ')
            if (label != null) timeSlotLabel.value = label
            val key = selectedSlotKey.value
            // Because slotTasks is _allTasks, an already loaded list with a chosen slot is only
            // re-filtered, not read again.
            if (slotTasks.value.isNotEmpty() && key != null) {
                Log.d("UserSelectViewModel", "Tasks already loaded for selected time slot")
                selectSlot(key)
            } else {
                // Progress, both task lists, the slot key and the flags are reset before
                // TasksLoader runs, so the screen shows an empty checklist that is loading.
                progressText.value = "0/0"
                isLoading.value = true
                slotTasks.value = emptyList()
                visibleTasks.value = emptyList()
                selectedSlotKey.value = null
                allTasksCompleted.value = false
                isSubmitting.value = false
                TasksLoader(this@UserSelectViewModel, layerId, label, branchIds).load()
            }
        }
    }

    /** Starts the sync service, which sends what is queued and fetches the branch's tasks. */
    fun syncImmediate() = startSyncService()

    fun onTimeSelected(time: LocalTime) {
        // Matches slots by parsed start time; a time with no matching slot does nothing.
        val slot = _timeSlots.value.firstOrNull { DateTimeUtils.parseTime(it.startTime) == time } ?: return
        selectTimeSlot(slot.startTime)
    }

    fun toggleSection(key: String) {
        // A missing key counts as collapsed, so the first toggle expands the section.
        visibilityMap[key] = !(visibilityMap[key] ?: false)
    }

    fun updateNewUserName(name: String) {
        _userNameInput.value = name
    }

    fun getComment(nic: String): String? = userComments.value[nic]

    fun updateComment(nic: String, comment: String) {
        // Setting the same comment again yields an equal map, which the StateFlow does not
        // re-emit.
        userComments.value = userComments.value + (nic to comment)
    }

    /** Drops an employee's unsaved answers and comment. */
    fun deleteTask(nic: String) {
        // Removes the nic from _taskUserMap and statusForUser, both inputs of the grouping
        // combine, so the grouped rows recompute without that employee's answers.
        _fieldMapFlow.value = _fieldMapFlow.value - nic
        _commentFlow.value = _commentFlow.value - nic
    }

    /**
     * "Complete": the answers given for each employee go out as log entries (one per task), then the
     * slot's tasks are completed.
     */
    fun submitChecklist() {
        viewModelScope.launch {
            _isSubmitting.value = true
            try {
                // The keys are copied first, so changes to the answer map during a submission do
                // not alter the loop; employees are sent one at a time.
                for (nic in _fieldMapFlow.value.keys.toList()) submitConsolidated(nic)
                // A refused employee (a blank name, no tasks) keeps its message on screen and the slot open.
                if (result.value is app.checklist2.ErrorResult) return@launch
                bulkTaskCompletion()
            } finally {
                // Runs on every exit, including the early return and any exception.
                _isSubmitting.value = false
            }
        }
    }

    fun clearSubmissionStatus() {
        // Setting result to null drops the last submit outcome, so nothing stays shown as loading,
        // success or error.
        result.value = null
    }
}
