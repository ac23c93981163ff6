/*
 * Scrolls a lazy list after the user acts on a checklist item, given as a pair of item id and
 * action type. A "submit" targets the next item after the actioned one that is not completed, or
 * the last item if there is none; any other action type targets the actioned item itself. Once the
 * scroll ends, or the item is not found, it stamps the current time into lastActionProcessedTime
 * and calls onConsumed. autoScrollToFirstPending reads that same kind of timestamp to hold back
 * its default scroll.
 */
package app.zenvitix

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

suspend fun autoScrollToAction(
    lastAction: Pair<String, String>?,
    displayedItems: List<ChecklistItemDetailData>,
    listState: LazyListState,
    onConsumed: (() -> Unit)?,
    lastActionProcessedTime: MutableState<Long>
) {
    if (lastAction == null) return

    val (actionedItemId, actionType) = lastAction
    // An empty list returns before stamping the time or calling onConsumed, so the action is left
    // unconsumed.
    if (displayedItems.isEmpty()) return

    val actionedItemIndex = displayedItems.indexOfFirst { it.taskInstanceId == actionedItemId }

    // A missing id is still stamped and consumed, so the same stale action is not handled again.
    if (actionedItemIndex == -1) {
        Log.w("AutoScroll", "Last action item $actionedItemId not found in current list")
        lastActionProcessedTime.value = System.currentTimeMillis()
        onConsumed?.invoke()
        return
    }

    // Example statuses [completed, pending, completed, pending] with a submit on index 1: the
    // sublist from 2 is [completed, pending], the match is at 1, and the target is 1 + 1 + 1 = 3.
    val targetIndex = if (actionType == "submit") {
        // When the actioned item is last, the sublist is empty and the search yields -1.
        val nextPendingIndex = displayedItems
            .subList(actionedItemIndex + 1, displayedItems.size)
            .indexOfFirst { it.status != ChecklistItemStatus.completed }

        if (nextPendingIndex != -1) {
            actionedItemIndex + 1 + nextPendingIndex
        } else {
            displayedItems.size - 1
        }
    } else {
        actionedItemIndex
    }

    val safeIndex = targetIndex.coerceIn(0, displayedItems.size - 1)

    Log.d("AutoScroll", "Scrolling to index $safeIndex (action: $actionType, itemId: $actionedItemId, original index: $actionedItemIndex)")
    listState.animateScrollToItem(safeIndex)

    // animateScrollToItem suspends until the animation finishes, so the stamp marks the end of the
    // scroll.
    lastActionProcessedTime.value = System.currentTimeMillis()
    onConsumed?.invoke()
}
