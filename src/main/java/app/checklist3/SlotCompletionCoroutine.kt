/*
 * Writes completedCountLabel as completed slots over total slots, for example "2/3", reading
 * timeSlots and rawItems synchronously; with no slots the label is "0/0".
 */
package app.checklist3

import elmemex.coolplanet.data.dto.ChecklistItemStatus

class SlotCompletionCoroutine(
    private val viewModel:
    ChecklistViewModel
) {
    fun invoke() {
        // Calculate the completed summary based on all time slots
        val totalSlots = viewModel.timeSlots.value.size
        if (totalSlots == 0) {
            viewModel.completedCountLabel.value = "0/0"
        } else {
            val completedSlots =
                viewModel.timeSlots.value.count { slot ->
                    val allItemsInSlot = viewModel.rawItems.value
                        .filter { it?.scheduledTime == slot.startTime }
                    // A slot counts only if it has items with its startTime and all of them are
                    // completed. Unlike the slot flag built in LoadTasksCoroutine, items lacking a
                    // duration count here too.
                    allItemsInSlot.isNotEmpty() && allItemsInSlot.all {
                        it?.status == ChecklistItemStatus.completed
                    }
                }
            viewModel.completedCountLabel.value = "$completedSlots/$totalSlots"
        }
    }
}
