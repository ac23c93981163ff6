/*
 * Recomputes each slot's isComplete flag and the "done/total" text from the view model's flows,
 * then writes both back. A task is finished when its status is completed. The selected task is
 * also finished when every one of its user rows is completed.
 */
package app.userselect

import kotlinx.coroutines.CoroutineScope
import elmemex.coolplanet.data.dto.ChecklistItemStatus

// Marks each time slot as done when all of its tasks are finished and updates the "done/total" counter.
class SlotCompletionCheckJob(
    private val viewModel: UserSelectViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val completionStatus = this.viewModel._completionStatus
        val slots = this.viewModel._timeSlots
        val totalSlots = slots.value.size
        if (totalSlots == 0) {
            completionStatus.value = "0/0"
            return
        }
        val currentTasks = this.viewModel._allTasks.value
        val userAssignments = this.viewModel.taskUserAssignments.value
        var completedCount = 0
        val updatedSlots = slots.value.map { slotInfo ->
            val slotTasks = currentTasks.filter { it.scheduledTime == slotInfo.startTime }
            // A slot with no tasks at its start time is never complete, because all() alone
            // returns true on an empty list.
            val isSlotCompleted = slotTasks.isNotEmpty() && slotTasks.all { task ->
                if (task.status == ChecklistItemStatus.Companion.completed) {
                    true
                } else if (task.taskInstanceId == this.viewModel.selectedTask.value?.taskInstanceId) {
                    val assignments = userAssignments.filter { it.taskItem.taskInstanceId == task.taskInstanceId }
                    assignments.isNotEmpty() && assignments.all { it.isCompleted }
                } else {
                    false
                }
            }
            if (isSlotCompleted) completedCount++
            slotInfo.copy(isComplete = isSlotCompleted)
        }
        // Writing _timeSlots does not rerun this job, because the view model triggers it only on
        // _allTasks and taskUserAssignments.
        slots.value = updatedSlots
        val statusText = "$completedCount/$totalSlots"
        completionStatus.value = statusText
    }
}
