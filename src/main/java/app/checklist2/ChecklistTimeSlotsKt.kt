package app.checklist2

import java.time.LocalTime
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

fun pickNextTimeSlot(
    allChecklistItems: List<ChecklistItemDetailData>,
    onSlotSelected: (String) -> Unit,
    onNoSlotFound: () -> Unit
) {
    // Items lacking a start time or a duration cannot form a slot, so they never reach the
    // grouping below.
    val activeTimeSlotItems = allChecklistItems
        .filter { !it.scheduledTime.isNullOrBlank() && it.durationMinutes != null }

    // 1. Group by scheduledTime to handle multiple tasks in one slot.
    // A slot is complete if ALL items in it are complete. Duration is taken from the first item (they should be the same).
    val slotsFromBackend = activeTimeSlotItems.groupBy { it.scheduledTime!! }.map { (startTime, itemsInSlot) ->
        TimeSlotDisplayInfo(
            startTime = startTime,
            durationMinutes = itemsInSlot.first().durationMinutes!!,
            isComplete = itemsInSlot.all { it.status == ChecklistItemStatus.completed }
        )
    }

    // 2. Sort all slots by time to ensure chronological order.
    val sortedSlots = slotsFromBackend.sortedBy { it.startTime }

    // 3. De-duplicate to ensure each startTime appears only once.
    val uniqueSortedSlots = sortedSlots.distinctBy { it.startTime }

    // With no usable slot the caller gets an explicit callback instead of a time value.
    if (uniqueSortedSlots.isNotEmpty()) {
        // Current time is read in the Colombo zone, so slot matching does not follow the device's
        // own zone.
        val currentTime = LocalTime.now(DateTimeUtils.colomboZone)

        // Find current slot
        val currentSlot = uniqueSortedSlots.find { slot ->
            DateUtils.isTimeWithinSlot(currentTime, slot.startTime, slot.durationMinutes)
        }

        // Fall back to the earliest slot when none is running now.
        val targetTime = currentSlot?.startTime ?: uniqueSortedSlots.first().startTime
        onSlotSelected(targetTime)
    } else {
        onNoSlotFound()
    }
}

/**
 * Returns 0.0 to 100.0. For example, 3 counted items out of 4 gives 75.0.
 */
fun completionPercentage(checklistItems: List<ChecklistItemDetailData>): Double {
    // An empty list returns 0.0 here instead of dividing by zero.
    if (checklistItems.isEmpty()) return 0.0

    val completedCount = checklistItems.count {
        // Items awaiting approval or action count as done as well.
        it.status == ChecklistItemStatus.completed || it.status == ChecklistItemStatus.approvalPending || it.status == ChecklistItemStatus.approvalPending || it.status == ChecklistItemStatus.pendingAction
    }

    return if (checklistItems.isNotEmpty()) {
        (completedCount.toDouble() / checklistItems.size) * 100.0
    } else {
        0.0
    }
}
