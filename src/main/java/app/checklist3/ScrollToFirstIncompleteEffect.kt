/*
 * Animates a lazy list to the first checklist item not marked completed, doing nothing if none
 * qualifies.
 */
package app.checklist3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

suspend fun ScrollToFirstIncompleteEffect(
    items: List<ChecklistItemDetailData?>,
    listState: LazyListState,
    isLoading: State<Boolean>,
    hasError: State<Boolean>,
) {


    val firstIncompleteIndex = items.indexOfFirst {
        // Loading or error makes every item fail, so nothing scrolls, and null items count as
        // incomplete.
        !isLoading.value && !hasError.value && (it?.status != ChecklistItemStatus.completed )
    }

    if (firstIncompleteIndex != -1) {
        listState.animateScrollToItem(firstIncompleteIndex)
    }
}
