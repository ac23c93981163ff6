package app.userselect

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.x1_2
import preferences.UserPreferences as BranchRepository
import app.checklist.ChecklistSyncRequest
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class UserSelectViewModel @Inject constructor(
    val taskDao: TaskDao,
    val taskRepository: TaskRepository,
    val branchRepository: BranchRepository,
    val taskDefinitionDao: TaskDefinitionDao,
    val logEntryStatusDao: LogEntryStatusDao,
    val gson: Gson,
    val context: Context
) : ViewModel() {
    val theme = MutableStateFlow(getThemeForCompany()).asStateFlow()
    val _selectedTask = MutableStateFlow<ChecklistItemDetailData?>(null)
    val selectedTask: StateFlow<ChecklistItemDetailData?> = _selectedTask.asStateFlow()
    val _timeSlots = MutableStateFlow<List<TimeSlotDisplayInfo>>(emptyList())
    val timeSlots: StateFlow<List<TimeSlotDisplayInfo>> = _timeSlots.asStateFlow()

    val _selectedSlot = MutableStateFlow<String?>(null)
    val selectedSlot: StateFlow<String?> = _selectedSlot.asStateFlow()

    val _completionStatus = MutableStateFlow("0/0")
    val completionStatus: StateFlow<String> = _completionStatus.asStateFlow()

    val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    val _pendingSelection = MutableStateFlow<String?>(null)
    val pendingSelection: StateFlow<String?> = _pendingSelection.asStateFlow()

    val _slotTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    init {
        MutableStateFlow(false)
    }

    val _isOldSlot = MutableStateFlow(false)
    val isOldSlot: StateFlow<Boolean> = _isOldSlot.asStateFlow()

    val _isFutureSlot = MutableStateFlow(false)
    val isFutureSlot: StateFlow<Boolean> = _isFutureSlot.asStateFlow()

    /**
     * This is a Compose snapshot map, so UI that reads it recomposes when an entry changes.
     */
    val _completionStates: SnapshotStateMap<String, LogEntryStatus?> = mutableStateMapOf()

    init {
        val userPrefs = branchRepository as UserPreferencesRepository
        userPrefs.onboardingPref.stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
            emptyList()
        )
    }

    val _taskUserMap = MutableStateFlow<Map<String, Any?>>(emptyMap())
    val statusForUser = MutableStateFlow<Map<String, Any?>>(emptyMap())
    val _taskStatusMap = MutableStateFlow<Map<String, Any?>>(emptyMap())

    val _selectedTaskIds = MutableStateFlow<List<String>>(emptyList())

    val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    val _pendingSlotTask = MutableStateFlow<ChecklistItemDetailData?>(null)

    val _userNameInput = MutableStateFlow("")
    val _userSearch = MutableStateFlow("")
    val userSearch: StateFlow<String> = _userSearch.asStateFlow()

    /**
     * Two stages. First the user options are built from the selected task ids, the search text and
     * the slot tasks, starting as a single placeholder user until the first emission. Then they
     * are combined with the per-user maps into the value exposed here, which starts empty.
     */
    val selectedUserId = run {
        val userOptions = combine(
            _selectedTaskIds,
            _userSearch,
            _slotTasks,
            TargetEmployeeExtractor(4, null)
        ).stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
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
        combine(
            userOptions,
            _slotTasks,
            _taskUserMap,
            _selectedTaskIds,
            statusForUser,
            TaskAssignmentCombiner(this, null)
        ).stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
            emptyMap()
        )
    }

    val taskUserAssignments: StateFlow<List<TaskUserItem>>
    val totalTasks: StateFlow<Double>

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block has to
     * stay below selectedUserId, or that property would still be unset when it is read here.
     */
    init {
        val userTaskAssignments = ChartData(this.selectedUserId, 0).stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
            emptyMap()
        )
        taskUserAssignments = ChartData(this.selectedUserId, 1).stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
            emptyList()
        )
        // Reads 0.0 until the selected task and the user assignment map have both emitted.
        totalTasks = combine(this._selectedTask, userTaskAssignments, LoginDone(3, null)).stateIn(
            viewModelScope,
            pa.t0_2.a(pa.u0_2.Companion, 2),
            0.0
        )
        viewModelScope.launch(block = x1_2(this, null, 8))
    }

    fun getCompletionStates(): SnapshotStateMap<String, LogEntryStatus?> = this._completionStates

    /**
     * True when any pending task is owned by the given id. A repository failure is logged and
     * reported as false, so callers treat it as nothing pending.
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
     * A null slot shows every task. The old and future flags are cleared only when there are no
     * time slots at all.
     */
    fun onTimeSlotSelected(str: String?) {
        val filteredTasks: List<ChecklistItemDetailData>
        if (str != null) {
            filteredTasks = this._allTasks.value.filter { task ->
                task.scheduledTime == str
            }
        } else {
            if (this._timeSlots.value.isEmpty()) {
                this._isOldSlot.value = false
                this._isFutureSlot.value = false
            }
            filteredTasks = this._allTasks.value
        }
        this._slotTasks.value = filteredTasks
        val firstTask = filteredTasks.firstOrNull()
        // The first matching task becomes the selection, and details are loaded for every matching
        // id. An empty match clears the selection, the slot tasks and the selected ids.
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

    fun loadTaskDetails(taskIds: ArrayList<String>) {
        viewModelScope.launch(block = SubmissionsLoader(this, taskIds, null))
    }

    /**
     * The slot and its active or old or future flags are set before the tasks are filtered, so
     * they are already current when the task list changes.
     */
    fun selectTimeSlot(slot: String) {
        this._selectedSlot.value = slot
        updateSlotActiveState(slot)
        viewModelScope.launch(block = AttendanceStateLoader(this, null))
        onTimeSlotSelected(slot)
    }

    /**
     * Pending selection and per-user status are cleared even when the slot has no tasks. In that
     * case nothing is reloaded.
     */
    fun selectAllTasks() {
        this._pendingSelection.value = null
        this.statusForUser.value = emptyMap()
        val taskIds = this._slotTasks.value.map {
            it.taskInstanceId
        }
        if (taskIds.isNotEmpty()) {
            loadTaskDetails(ArrayList(taskIds))
        }
    }

    /**
     * An unknown slot or an unparseable start time clears both flags, so the slot is treated as
     * neither old nor future.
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
        // The current time is taken in this zone rather than the device zone, so slot times are
        // compared in the same zone.
        val colomboZone = DateTimeUtils.colomboZone
        val now = LocalTime.now(colomboZone)
        val parseTime = DateTimeUtils.parseTime(slotInfo.startTime)
        val duration = slotInfo.durationMinutes
        if (parseTime == null) {
            isOldSlot.value = false
            isFuture.value = false
            return
        }
        // For example, a 09:00 start with 30 minutes gives an end of 09:30.
        val slotEndTime = parseTime.plusMinutes(duration.toLong())
        Log.d("UserSelectViewModel", "Time Slot Check - Current Time: $now, Slot Start: $parseTime, Slot End: $slotEndTime, Slot Duration: ${duration}min, Slot String: $slot")
        val isWithinSlot = DateUtils.isTimeWithinSlot(now, slotInfo.startTime, duration)
        if (isWithinSlot) {
            isOldSlot.value = false
            isFuture.value = false
            Log.d("UserSelectViewModel", "Slot is ACTIVE - actions should be enabled")
        } else {
            // Outside the slot, it is future when now is before the start and old when now is
            // strictly after the end.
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
            // Any status other than the four listed is stored as "PENDING".
            val syncStatus = when {
                status == ChecklistItemStatus.completed -> "COMPLETED"
                status == ChecklistItemStatus.approvalPending -> "AWAITING_APPROVAL"
                status == ChecklistItemStatus.pendingAction -> "PENDING_ACTION"
                status == ChecklistItemStatus.notDone -> "NOT_DONE"
                else -> "PENDING"
            }
            // If the local write fails, the method returns before touching in-memory state, so the
            // UI keeps the previous status.
            da.a_2.s(this.taskDao.database, false, true, ChecklistSyncRequest(syncStatus, taskId, 0))
        } catch (exception: Exception) {
            Log.e("UserSelectViewModel", "Error updating local task status: ${exception.message}", exception)
            return
        }
        try {
            val selectedTask = this._selectedTask.value
            this._selectedTask.value = selectedTask?.copy(status = status)
            // Only the task with the matching id is replaced in the slot list. The other tasks
            // keep their current objects.
            val slotTasks = this._slotTasks.value.map { task: ChecklistItemDetailData ->
                if (task.taskInstanceId == taskId) task.copy(status = status) else task
            }
            this._slotTasks.value = slotTasks
            Log.d("UserSelectViewModel", "Local task status updated successfully")
        } catch (exception: Exception) {
            Log.e("UserSelectViewModel", "Error updating local task status: ${exception.message}", exception)
        }
    }
}
