package app.ui.tordara

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

// Scrolls the list to the first checklist item that is not completed yet; does nothing if all are completed.
suspend fun ScrollToFirstIncompleteEffect(
    listState: LazyListState,
    checklistItems: State<List<ChecklistItemDetailData>>
) {

        // indexOfFirst gives -1 when every item is completed, and that case returns before any
        // scroll.
        val index = checklistItems.value.indexOfFirst {
            it.status != ChecklistItemStatus.completed
        }.takeIf { it != -1 } ?: return@ScrollToFirstIncompleteEffect

        // The index is used as a list position, so list rows must match checklistItems one to one.
        listState.animateScrollToItem(index)

}
