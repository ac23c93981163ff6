/*
 * Loads every task once at startup, groups them into time slots by scheduled time, and lets the UI
 * pick a slot. selectTimeSlot copies the slot's tasks into itemsState and their submissions into
 * tasksState. The combined flows then derive the users who completed tasks, the per-user rows
 * built by ChecklistItemBuilder, and progress. It also flags whether the chosen slot has not
 * started or has expired. Derived flows run only while collected and stay alive five seconds after
 * the last collector leaves.
 */
package app.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Date
import java.util.Locale

import preferences.UserPreferences as BranchRepository
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.data.repository.TaskRepository
import app.userselect.UserTaskItem

import elmemex.coolplanet.data.dto.Submission
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class GarnoNorViewModel @Inject constructor(
     val repository: BranchRepository,
    val checklistRepository: TaskRepository
) : ViewModel() {

    private val tag = "GarnoNorVM"

    val themeState = MutableStateFlow(getThemeForCompany()).asStateFlow()
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    private val timeSlotState = MutableStateFlow<String?>(null)
    val timeSlotFlow: StateFlow<String?> = timeSlotState.asStateFlow()

    val expandedItems = mutableStateMapOf<String, Boolean>()
    /**
     * Same map object as expandedItems, exposed under a read-only type. Compose recomposes readers
     * when its entries change.
     */
    val expandedItemsView: Map<String, Boolean> = expandedItems

    private val selectedTaskState = MutableStateFlow<Task?>(null)
    val selectedTask: StateFlow<Task?> = selectedTaskState.asStateFlow()

    val itemsState = MutableStateFlow<List<Task>>(emptyList())
    /**
     * Holds every loaded task, while itemsState holds only the selected slot's tasks.
     */
    val usersState = MutableStateFlow<List<Task>>(emptyList())
    private val savedDynamicValues = MutableStateFlow<Map<String, Map<String, String>>>(emptyMap())
    val tasksState = MutableStateFlow<List<Submission>>(emptyList())
    private val savedComments = MutableStateFlow<Map<String, String>>(emptyMap())

    private val selectedSlotState = MutableStateFlow<String?>(null)
    val selectedSlot: StateFlow<String?> = selectedSlotState.asStateFlow()
    val errorState = MutableStateFlow<String?>(null)

    /**
     * Distinct completedBy users of the selected tasks. tasksState is combined only so this
     * re-runs when submissions change; its value is ignored.
     */
    private val usersFlow: StateFlow<List<UserDto>> = combine(tasksState, itemsState) { _, tasks ->
        tasks.mapNotNull { it.completedBy }.distinct()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Per-user task rows built from the selected tasks and their submissions
    val userTasks: StateFlow<Map<UserDto, List<UserTaskItem>>> = combine(
        usersFlow, itemsState, savedDynamicValues, tasksState, savedComments
    ) { users, tasks, dynamicValues, _, comments ->
        ChecklistItemBuilder(this).build(users, tasks, dynamicValues, comments)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Keeps for each user only the rows with a LOG_ENTRY aimed at them. Users stay as keys even
     * when their list becomes empty.
     */
    private val completedUserTasks: StateFlow<Map<UserDto, List<UserTaskItem>>> = userTasks.map { byUser ->
        byUser.mapValues { (_, items) -> items.filter { it.hasLogEntry } }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    private val timeSlotsState = MutableStateFlow<List<TimeSlotDisplayInfo>>(emptyList())
    val timeSlots: StateFlow<List<TimeSlotDisplayInfo>> = timeSlotsState.asStateFlow()
    private val savingState = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = savingState.asStateFlow()
    private val expiredState = MutableStateFlow(false)
    val isExpired: StateFlow<Boolean> = expiredState.asStateFlow()
    private val notStartedState = MutableStateFlow(false)
    val isNotStarted: StateFlow<Boolean> = notStartedState.asStateFlow()

    /**
     * Share of users with at least one such row, so 2 of 4 users gives 0.5. It stays 0 until a
     * task is selected.
     */
    val progress: StateFlow<Double> = combine(selectedTaskState, completedUserTasks) { task, completed ->
        if (task == null || completed.isEmpty()) 0.0
        else completed.values.count { it.isNotEmpty() }.toDouble() / completed.size
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * Counts completed tasks over all loaded tasks, not just the selected slot, for example "3/5".
     * timeSlotsState only triggers recomputation.
     */
    val progressText: StateFlow<String> = combine(usersState, timeSlotsState) { tasks, _ ->
        "${tasks.count { it.status == "COMPLETED" }}/${tasks.size}"
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "0/0")

    private val selectedDate = MutableStateFlow(
        DateUtils.todayOrDefault(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
    )

    init {
        viewModelScope.launch {
            initialLoad()
        }
    }

    /**
     * Sets loading around the fetch. On failure the message, or the exception text when there is
     * none, goes to errorState and the slots keep their previous value. Each slot takes the first
     * task's duration, counts as completed only when all its tasks are, and slots are sorted by
     * startTime as text.
     */
    private suspend fun initialLoad() {
        loadingState.value = true
        try {
            usersState.value = checklistRepository.getAllChecklistItems()
            // One slot per scheduled time with a duration, as selectTimeSlot looks them up.
            timeSlotsState.value = usersState.value
                .filter { it.definition.recurrence != null }
                .groupBy { it.scheduledTime }
                .map { (time, tasks) ->
                    TimeSlotDisplayInfo(time, tasks.first().definition.recurrence!!.durationMinutes, tasks.all { it.status == "COMPLETED" })
                }
                .sortedBy { it.startTime }
        } catch (e: Exception) {
            println("$tag: Initial load failed: ${e.message}")
            errorState.value = e.message ?: e.toString()
        } finally {
            loadingState.value = false
        }
    }

    /**
     * If no task matches, itemsState, selectedTask and tasksState keep their previous values even
     * though selectedSlot changes.
     */
    fun selectTimeSlot(timeSlot: String) {
        selectedSlotState.value = timeSlot
        val filtered = usersState.value.filter { it.scheduledTime == timeSlot }
        if (filtered.isNotEmpty()) {
            itemsState.value = filtered
            selectedTaskState.value = filtered.first()
            val filteredTasks = filtered.flatMap { it.submissions }
            tasksState.value = filteredTasks
        }
        val slot = timeSlotsState.value.find { it.startTime == timeSlot }
        // When the slot is unknown or its start cannot be parsed, both flags keep their old
        // values.
        if (slot != null) {
            val now = LocalTime.now(DateTimeUtils.colomboZone)
            val slotTime = DateTimeUtils.parseTime(slot.startTime)
            if (slotTime != null) {
                val isWithinRange = DateUtils.isDuringTimeSlot(now, slot.startTime, slot.durationMinutes)
                if (isWithinRange) {
                    expiredState.value = false
                    notStartedState.value = false
                    return
                }
                // Outside the slot's window, a start still ahead means not started and anything
                // else means expired. For a 09:00 start, 08:50 gives not started and 10:00 gives
                // expired.
                notStartedState.value = now.isBefore(slotTime)
                expiredState.value = !notStartedState.value
                return
            }
        }
    }
}
