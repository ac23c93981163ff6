/*
 * Loads tasks for the given request through the view model's repository and writes the outcome
 * into the view model's state. On success the tasks are sorted, mapped to ChecklistItemDetailData,
 * stored in rawItems and grouped into time slots. A slot is then auto-selected and the slot
 * summary is recomputed in a separate coroutine. Failures store a message in selectedTask and call
 * resetState, except the Unauthorized error, which only shows settings. isRefreshing stays true
 * for the whole call, and finally clears it on every exit, including the early returns.
 */
package app.checklist3

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SortComparator
import app.checklist2.SuccessResult
import java.time.LocalTime
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.dto.GetTasksByBranchesResponse
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

internal class LoadTasksCoroutine(
    private val viewModel: ChecklistViewModel,
    private val request: GetTasksByBranchesRequest
) {
    suspend operator fun invoke() {
        try {
            viewModel.isRefreshing.value = true
            // Call the repository function
            when (val result = viewModel.repository.fetchTasksByBranches(request)) {
                is SuccessResult -> {
                    // 1. Unwrap the response object (ApiResponse)
                    val fetchedWrapper = result.data as ApiResponse<*>?
                    if (fetchedWrapper == null) {
                        // A null wrapper is treated as an error; the return below still runs the
                        // finally block.
                        viewModel.selectedTask.value = "Received null API response wrapper."
                        Log.e("MenuViewModel", "Error loading menu items: ${viewModel.selectedTask.value}")
                        viewModel.resetState()
                        return
                    }

                    // Only success == true with non-null data reaches the mapping and slot logic.
                    if (fetchedWrapper.success == true && fetchedWrapper.data != null) {
                        // 2. Transform data
                        val responseData = fetchedWrapper.data as GetTasksByBranchesResponse

                        // Safely extract tasks
                        val list = responseData.tasks

                        // Sorting happens before mapping, so rawItems and the lists derived from
                        // it keep this order.
                        val tasksList = list.sortedWith(SortComparator(9))

                        // Map raw DB data to the UI model (ChecklistItemDetailData)
                        val checklistDetails = tasksList.map { with(viewModel) { it.toChecklistItemDetail() } }

                        // rawItems is set before the empty check, so it is also assigned an empty
                        // list when no tasks came back.
                        viewModel.rawItems.value = checklistDetails
                        Log.d("ChecklistDetailVM", "Successfully mapped ${checklistDetails.size} tasks from DB.")

                        if (checklistDetails.isNotEmpty()) {
                            // ---Time Slot Logic ---
                            val areTimeSlotsPresent = checklistDetails.any { !it?.scheduledTime.isNullOrBlank() }
                            // isLoading receives whether at least one item has a non-blank
                            // scheduledTime.
                            viewModel.isLoading.value = areTimeSlotsPresent

                            // Extract and Sort Time Slots
                            val timeSlotData = checklistDetails
                                .filter { !it?.scheduledTime.isNullOrBlank() && it?.durationMinutes != null }
                                .groupBy { it?.scheduledTime!! }
                                .map { (startTime, items) ->
                                    // All items in the slot share the duration and overall completion status
                                    val duration = items.first()?.durationMinutes!!
                                    // Items lacking a non-blank time or a duration are dropped
                                    // before grouping, and the duration is taken from the slot's
                                    // first item only. A slot is completed only if every item in
                                    // it is: for example, two 09:00 items, one completed and one
                                    // not, give isCompleted false.
                                    val isCompleted = items.all { it?.status == ChecklistItemStatus.completed }
                                    TimeSlotDisplayInfo(startTime, duration, isCompleted)
                                }
                                .sortedWith(SortComparator(10))
                                .distinctBy { it.startTime }

                            viewModel.timeSlots.value = timeSlotData

                            // --- Slot Auto-Selection ---
                            if (timeSlotData.isNotEmpty()) {
                                // The chosen slot is the first one in sorted order that contains
                                // the current time in DateTimeUtils.colomboZone, or else the first
                                // slot.
                                val now = LocalTime.now(DateTimeUtils.colomboZone)

                                // Try to select the current slot
                                val currentSlot = timeSlotData.firstOrNull {
                                    DateUtils.isTimeWithinSlot(now, it.startTime, it.durationMinutes)
                                }

                                // If no current slot, select the first one
                                val startTime = currentSlot?.startTime ?: timeSlotData.first().startTime
                                // The slot is selected before the summary job starts. The job runs
                                // in viewModelScope, so this load does not wait for it; the job
                                // reads the timeSlots and rawItems already set above.
                                viewModel.selectTimeSlot(startTime)

                                // --- Update summary  ---
                                viewModel.viewModelScope.launch(
                                    block = {
                                        SlotCompletionCoroutine(viewModel).invoke()
                                    }
                                )
                            } else {
                                // No time slots present, show all items
                                viewModel.checklistItems.value = viewModel.rawItems.value
                                // Reached when items exist but none has both a scheduled time and
                                // a duration. All raw items are shown, isOld and isFuture are
                                // cleared, isSlotActive is set and progress is recomputed;
                                // completedCountLabel is not updated on this path.
                                viewModel.isOld.value = false
                                viewModel.isFuture.value = false
                                viewModel.isSlotActive.value = true
                                viewModel.updateProgress()
                            }

                        } else {
                            // API success but no tasks were returned
                            viewModel.resetState()
                        }
                    } else if (fetchedWrapper.success == false) {
                        // API success wrapper returned success: false
                        viewModel.selectedTask.value = fetchedWrapper.message ?: "Failed to load category items (API error)."
                        viewModel.resetState()
                    } else {
                        // Covers success == null, and success == true with null data; the server
                        // message is preferred over the fallback text.
                        viewModel.selectedTask.value = fetchedWrapper.message ?: "Received invalid data from server."
                        viewModel.resetState()
                    }
                }

                is ErrorResult -> {
                    // Handle specific auth errors
                    if (result.message?.contains("Unauthorized") == true) {
                        // A message containing "Unauthorized" only shows settings and returns,
                        // leaving selectedTask and the loaded state untouched; finally still
                        // clears isRefreshing.
                        viewModel.settings.show()
                        return
                    }

                    // Handle general network/server errors
                    viewModel.selectedTask.value =
                        result.message ?: "An unknown error occurred."
                    Log.e(
                        "MenuViewModel",
                        "Error loading menu items: ${viewModel.selectedTask.value}"
                    )
                    viewModel.resetState()
                }

                is LoadingResult -> {
                    // A loading result changes no state besides isRefreshing, which finally
                    // resets.
                    Log.d("MenuViewModel", "Loading menu items from repository...")
                }
            }
        } catch (e: Exception) {
            // Catches any Exception from the fetch or from the casts above, such as data that is
            // not a GetTasksByBranchesResponse.
            Log.e("ChecklistDetailVM", "Exception in loadTasks coroutine: ${e.message}", e)
            viewModel.selectedTask.value = "An unexpected error occurred while loading tasks: ${e.message}"
            viewModel.resetState()
        } finally {
            viewModel.isRefreshing.value = false
        }
    }
}
