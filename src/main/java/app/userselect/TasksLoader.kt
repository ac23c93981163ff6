/*
 * Loads task instances from taskDao, maps them into checklist items in tasksFlow, then builds the
 * time-slot list and auto-selects a slot. Order: loadingFlow on, query, map, publish tasks, launch
 * sync, build and publish slots, select a slot; loadingFlow is reset in finally. Implementing a
 * suspend function type lets an instance be passed directly where a suspend block taking a
 * CoroutineScope is expected.
 */
package app.userselect

import android.util.Log
import androidx.lifecycle.viewModelScope
import java.time.LocalTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

class TasksLoader(
    private val viewModel: UserSelectViewModel,
    private val queryDays: Int,
    private val date: String?,
    private val statusFilters: List<*>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; all work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        viewModel.loadingFlow.value = true
        try {
            // Each filter element is cast to Int?, so a non-integer element throws and ends in the
            // catch below.
            val tasks = viewModel.taskDao.queryTasksByBranch(
                queryDays,
                date,
                statusFilters.map { it as Int? }
            )
            // An empty result leaves tasksFlow, timeSlotsFlow and the selected slot as they were.
            if (tasks.isNotEmpty()) {
                // Tasks without a definition are dropped, and any unlisted status string becomes
                // pending.
                val mapped = tasks.mapNotNull { twd ->
                    twd.definition?.let { def ->
                        val status = when(twd.task.status) {
                            "COMPLETED" -> ChecklistItemStatus.completed
                            "AWAITING_APPROVAL" -> ChecklistItemStatus.approvalPending
                            "PENDING_ACTION" -> ChecklistItemStatus.pendingAction
                            "NOT_DONE" -> ChecklistItemStatus.notDone
                            else -> ChecklistItemStatus.pending
                        }
                        // Items start with no completer, submission time or sync status, and an
                        // empty selection map.
                        ChecklistItemDetailData(
                            taskInstanceId = twd.task.taskInstanceId,
                            definitionId = def.definitionId,
                            description = def.taskName,
                            status = status,
                            category = def.taskCategory,
                            scheduledTime = twd.task.scheduledTime,
                            durationMinutes = def.recurrence?.durationMinutes,
                            guideImages = def.guideImages ?: emptyList(),
                            order = def.orderNum,
                            requiresApproval = def.requiresApproval,
                            lockWhenOverdue = def.lockWhenOverdue,
                            completedBy = null,
                            submittedAtString = null,
                            syncStatus = null,
                            yesNoSelections = mutableMapOf(),
                            inputTypeDefinition = def.inputType ?: emptyList(),
                            subCategory = def.subCategory
                        )
                    }
                }
                viewModel.tasksFlow.value = mapped
                // Trigger background sync
                viewModel.viewModelScope.launch {
                    viewModel.syncImmediate()
                }
                
                // ── Group tasks by time slot and apply auto/current timeslot logic ──
                if (mapped.isNotEmpty()) {
                    // Only tasks with a non-blank time and a duration form slots. Grouping is by
                    // the exact time string, so "08:00" and "8:00" make two slots.
                    val slotGroups = mapped
                        .filter { it.scheduledTime != null && !it.scheduledTime!!.isBlank() && it.durationMinutes != null }
                        .groupBy { it.scheduledTime!! }
    
                    // Calculate slot info with completion state
                    val timeSlotsList = slotGroups.map { (time, tasksInSlot) ->
                        // Use the first task's duration
                        val duration = tasksInSlot.first().durationMinutes!!
                        // A slot counts as complete only if every task in it is completed;
                        // approvalPending leaves it incomplete.
                        val allCompleted = tasksInSlot.all { it.status == ChecklistItemStatus.completed }
                        TimeSlotDisplayInfo(
                            startTime = time,
                            durationMinutes = duration,
                            isComplete = allCompleted
                        )
                    }
                        .sortedBy { it.startTime }
                        .distinctBy { it.startTime }
    
                    // Slots are ordered by comparing the time strings, so "09:00" sorts before
                    // "10:00" but "9:00" sorts after it.
                    viewModel.timeSlotsFlow.value = timeSlotsList
                    
                    // Tasks exist but none have usable times, so the selection is cleared.
                    if (timeSlotsList.isEmpty()) {
                        viewModel.onTimeSlotSelected(null)
                    } else {
                        // Auto-select current time slot, or first slot
                        val now = LocalTime.now(DateTimeUtils.colomboZone)
                        // If isTimeWithinSlot accepts several slots, the first one in sorted order
                        // wins.
                        val currentSlot = timeSlotsList.find { slot ->
                            DateUtils.isTimeWithinSlot(now, slot.startTime, slot.durationMinutes)
                        }
                        if (currentSlot != null) {
                            viewModel.selectTimeSlot(currentSlot.startTime)
                        } else {
                            // When now falls in no slot, for example before the earliest or after
                            // the last, the earliest slot is chosen.
                            viewModel.selectTimeSlot(timeSlotsList.first().startTime)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Flows set before the failure keep their new values; later steps are skipped.
            Log.e("UserSelectViewModel", "Error loading tasks: ${e.message}", e)
        } finally {
            viewModel.loadingFlow.value = false
        }
    }
}

/** The name the menu runner (SuspendTaskRunner kind 15) launches the loader under. */
typealias TimeSlotTasksLoader = TasksLoader
