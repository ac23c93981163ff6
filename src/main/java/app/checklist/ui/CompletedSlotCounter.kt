/*
 * Sets the progress text to "completed slots/total slots". A slot counts only when at least one
 * task's scheduledTime equals its startTime and all such tasks are completed, so an empty slot
 * never counts; with no slots the text is "0/0".
 */
package app.checklist.ui

import elmemex.coolplanet.data.dto.ChecklistItemStatus

suspend fun ChecklistItemDetailViewModel.countCompletedSlots() {
    val slots = _timeSlots.value
    val totalSlots = slots.size
    if (totalSlots == 0) {
        _progressText.value = "0/0"
        return
    }

    val tasks = _allTasks.value
    var completedSlots = 0

    for (slot in slots) {
        val tasksInSlot = tasks.filter { it.scheduledTime == slot.startTime }
        if (tasksInSlot.isNotEmpty() && tasksInSlot.all { it.status == ChecklistItemStatus.completed }) {
            completedSlots++
        }
    }

    _progressText.value = "$completedSlots/$totalSlots"
}
