/*
 * Queries a checklist's tasks by duration and optional time filter, maps them in parallel, and
 * publishes the tasks and their time slots to the view model. The slot containing the current
 * Colombo-zone time, or else the first slot, becomes selected and filters the list. Empty results
 * or any exception reset state, and loading always ends false.
 */
package app.checklist.ui

import androidx.lifecycle.viewModelScope
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.checklist2.SortComparator
import app.checklist2.TaskMapper
import java.time.LocalTime
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

internal class LoadTimeSlotsContinuation(
    private val filterTime: String?,
    private val durationMinutes: Int?,
    private val viewModel: ChecklistItemDetailViewModel,
    private val allItems: List<Int>
) {
    suspend fun run() {
        val repo = viewModel.checklistUseCase
        val loadingState = viewModel._isLoading
        try {
            // A null or blank filter is sent as "NONE"; with a null duration no query runs and the
            // null result resets state below.
            val timedItems = if (filterTime == null || filterTime.isBlank()) {
                durationMinutes?.let { repo.queryTasksByBranch(it, "NONE", allItems) }
            } else {
                durationMinutes?.let { repo.queryTasksByBranch(it, filterTime, allItems) }
            }

            if (timedItems == null || timedItems.isEmpty()) {
                ChecklistItemDetailViewModel.resetState(viewModel)
                return
            }

            // Enrichment can still return an empty list, so emptiness is checked again after all
            // tasks are published.
            // Each Room row is mapped to its detail item (with the local submissions' state) in
            // parallel; rows without a definition map to null and are dropped.
            val mapper = TaskMapper(viewModel.gson, viewModel.taskUpdateUseCase)
            val enrichedTimedItems = coroutineScope {
                timedItems.map { record -> async { mapper.mapTaskInstance(null, record, null) } }.awaitAll().filterNotNull()
            }
            viewModel._allTasks.value = enrichedTimedItems

            if (enrichedTimedItems.isEmpty()) {
                ChecklistItemDetailViewModel.resetState(viewModel)
                return
            }

            // True when any task has a non-blank scheduled time, even one lacking a duration that
            // therefore forms no slot.
            val isTimeLoaded = enrichedTimedItems.any { !it.scheduledTime.isNullOrBlank() }
            viewModel._showDialog.value = isTimeLoaded

            // Only tasks with both a start time and a duration form slots; the !! below rely on
            // this filter.
            val groupedBySlot = enrichedTimedItems
                .filter { !it.scheduledTime.isNullOrBlank() && it.durationMinutes != null }
                .groupBy { it.scheduledTime!! }

            // A slot takes its duration from the first task sharing its start time and is complete
            // only when every such task is completed.
            val slots = groupedBySlot.map { (start, items) ->
                TimeSlotDisplayInfo(
                    start,
                    items.first().durationMinutes!!,
                    items.all { it.status == ChecklistItemStatus.completed }
                )
            }.sortedWith(SortComparator(10)).distinctBy { it.startTime }

            viewModel._timeSlots.value = slots
            // Runs concurrently, so slot selection continues without waiting for the count.
            viewModel.viewModelScope.launch { viewModel.countCompletedSlots() }

            if (slots.isNotEmpty()) {
                val nowTime = LocalTime.now(DateTimeUtils.colomboZone)
                // If no slot contains the current time, the first slot in sorted order is
                // selected.
                val firstSlot = slots.firstOrNull { DateUtils.isTimeWithinSlot(nowTime, it.startTime, it.durationMinutes) }?.startTime ?: slots.first().startTime

                viewModel._selectedTimeSlot.value = firstSlot
                viewModel.updateSlotStatus(firstSlot)
                viewModel.applyTimeFilter(firstSlot)
            } else {
                viewModel.applyTimeFilter(null)
            }
        } catch (e: Exception) {
            viewModel._error.value = "An unexpected error occurred while loading tasks: ${e.message}"
            ChecklistItemDetailViewModel.resetState(viewModel)
        } finally {
            loadingState.value = false
        }
    }
}
