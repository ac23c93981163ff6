package app.checklist.ui

import androidx.lifecycle.viewModelScope
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.menu.SuspendTaskRunner
import app.register.SortComparator
import java.time.LocalTime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

internal class LoadTimeSlotsContinuation(
    private val filterTime: String?,
    private val durationMinutes: Int?,
    private val viewModel: ChecklistItemDetailViewModel,
    private val allItems: List<ChecklistItemDetailData>
) {
    suspend fun run() {
        val repo = viewModel.checklistUseCase
        val loadingState = viewModel.isLoadingState
        try {
            // A null or blank filter is queried as "NONE", and a null duration skips the query, so
            // the state is reset.
            val timedItems = if (filterTime == null || filterTime.isBlank()) {
                durationMinutes?.let { repo.queryTasksByBranch(it, "NONE", allItems) }
            } else {
                durationMinutes?.let { repo.queryTasksByBranch(it, filterTime, allItems) }
            }

            if (timedItems == null || timedItems.isEmpty()) {
                viewModel.resetState(viewModel)
                return
            }

            // Enrichment can still return an empty list, so emptiness is checked again after all
            // tasks are published.
            val enrichedTimedItems = coroutineScope(SuspendTaskRunner(timedItems, viewModel, null))
            viewModel.allTasksState.j(enrichedTimedItems)

            viewModel.viewModelScope.launch(block = CompletedSlotCounter(viewModel, null))

            if (enrichedTimedItems.isEmpty()) {
                viewModel.resetState(viewModel)
                return
            }

            val isTimeLoaded = enrichedTimedItems.any { !it.scheduledTime.isNullOrBlank() }
            viewModel.showDialogState.value = isTimeLoaded

            // Only items with both a start time and a duration form slots, grouped by start time.
            val groupedBySlot = enrichedTimedItems
                .filter { !it.scheduledTime.isNullOrBlank() && it.durationMinutes != null }
                .groupBy { it.scheduledTime!! }

            val slots = groupedBySlot.map { (start, items) ->
                TimeSlotDisplayInfo(
                    start,
                    items.first().durationMinutes!!,
                    items.all { it.status == ChecklistItemStatus.completed }
                )
            }.sortedWith(SortComparator(16)).distinctBy { it.startTime }

            viewModel.timeSlotsState.value = slots

            if (slots.isNotEmpty()) {
                val nowTime = LocalTime.now(DateTimeUtils.colomboZone)
                // Prefers the slot containing the current Colombo time; otherwise falls back to
                // the earliest sorted slot.
                val firstSlot = slots.firstOrNull { DateUtils.isTimeWithinSlot(nowTime, it.startTime, it.durationMinutes) }?.startTime ?: slots.first().startTime

                viewModel.selectedTimeSlotState.value = firstSlot
                viewModel.updateSlotStatus(firstSlot)
                viewModel.applyTimeFilter(firstSlot)
            } else {
                viewModel.applyTimeFilter(null)
            }
        } catch (e: Exception) {
            viewModel.errorState.value = "An unexpected error occurred while loading tasks: ${e.message}"
            viewModel.resetState(viewModel)
        } finally {
            // Runs on every path, including early returns and errors, so loading never stays on.
            loadingState.value = false
        }
    }
}
