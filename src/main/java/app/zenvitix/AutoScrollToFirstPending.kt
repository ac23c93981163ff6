/*
 * Performs the default scroll when no user action is pending. It moves to the first item that is
 * not completed and whose predecessor is completed; the first item counts as having a completed
 * predecessor. If no such item exists, it jumps to the top without animation. The scroll is
 * skipped while lastAction is non-null, or while no more than 2000 ms have passed since
 * lastActionProcessedTime.
 */
package app.zenvitix

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

suspend fun autoScrollToFirstPending(
    lastAction: Pair<String, String>?,
    displayedItems: List<ChecklistItemDetailData>,
    listState: LazyListState,
    lastActionProcessedTime: MutableState<Long>
) {
    val now = System.currentTimeMillis()
    val timeSinceLastAction = now - lastActionProcessedTime.value

    // Example: processed at 10000 and now 11500 gives 1500, which is within 2000, so there is no
    // scroll.
    if (lastAction == null && displayedItems.isNotEmpty() && timeSinceLastAction > 2000) {
        // First item that is not completed and whose predecessor is completed
        val firstActionableIndex = displayedItems.indexOfFirst { item ->
            val isPreviousCompleted = if (item != displayedItems.first()) {
                // indexOf finds the item's position by equality so its predecessor can be read;
                // this is a linear scan for each item checked.
                displayedItems[displayedItems.indexOf(item) - 1].status == ChecklistItemStatus.completed
            } else {
                true
            }

            // Example: [completed, completed, pending, pending] yields 2, and a list whose first
            // item is pending yields 0.
            isPreviousCompleted && item.status != ChecklistItemStatus.completed
        }

        if (firstActionableIndex != -1) {
            Log.d("AutoScroll", "Scrolling to first pending item at index $firstActionableIndex")
            listState.animateScrollToItem(firstActionableIndex)
        } else {
            Log.d("AutoScroll", "No pending items found, scrolling to top")
            listState.scrollToItem(0)
        }
    } else if (lastAction != null) {
        Log.d("AutoScroll", "Skipping default scroll - recent action exists: $lastAction")
    } else if (timeSinceLastAction <= 2000) {
        Log.d("AutoScroll", "Skipping default scroll - recent action was processed ${timeSinceLastAction}ms ago")
    }
}
