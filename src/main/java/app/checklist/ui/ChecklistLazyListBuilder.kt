/*
 * Adds checklist rows to a Compose lazy list. Each subclass holds the data and callbacks its rows
 * need, and calling an instance with a LazyListScope appends those rows to that scope.
 * TimedTasksBuilder adds one TimedTaskCard per state string. AnytimeTasksBuilder adds keyed
 * TaskCards, then ChecklistItemSkeleton slots up to totalCount, then one trailing
 * LoadMorePlaceholderCard unless the item is completed.
 */
package app.checklist.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

sealed class ChecklistLazyListBuilder {

    /**
     * Passes every constructor value unchanged to each card; its items have no key, so rows are
     * identified by position.
     */
    class TimedTasksBuilder(
        private val states: List<String>,
        private val label: String,
        private val isEditable: Boolean,
        private val loader: j5.n_2,
        private val displayedCount: Int,
        private val placeholder: String,
        private val selectionState: State<*>
    ) : ChecklistLazyListBuilder() {

        override fun invoke(scope: LazyListScope) {
            with(scope) {
                items(states) { taskState ->
                    TimedTaskCard(
                        taskState,
                        label,
                        isEditable,
                        loader,
                        displayedCount,
                        placeholder,
                        selectionState
                    )
                }
            }
        }
    }

    class AnytimeTasksBuilder(
        private val states: ArrayList<String>,
        private val totalCount: Int,
        private val item: ChecklistItemDetailData,
        private val onItemClick: (String) -> Unit,
        private val isEditable: Boolean,
        private val onItemAction: (Int, String) -> Unit,
        private val onAddClick: (ChecklistItemDetailData) -> Unit
    ) : ChecklistLazyListBuilder() {
        override fun invoke(scope: LazyListScope) {
            with(scope) {
                // The state string is the row key, so the strings in states must be unique,
                // because a lazy list rejects repeated keys.
                items(
                    count = states.size,
                    key = { index -> states[index] },
                ) { index ->
                    TaskCard(states[index], isEditable, onItemClick, onItemAction, item)
                }
                // Placeholder slots fill the list up to totalCount entries.
                val remainingItems = totalCount - states.size
                // For example, totalCount 5 with 3 states gives 2 skeleton slots; a totalCount at
                // or below states.size gives none.
                if (remainingItems > 0) {
                    items(count = remainingItems) {
                        ChecklistItemSkeleton(isEditable, onAddClick, item)
                    }
                }
                // The trailing card is appended after all task and skeleton rows, and only while
                // the item is not completed.
                if (item.status != ChecklistItemStatus.completed) {
                    item {
                        LoadMorePlaceholderCard(isEditable, onAddClick, item)
                    }
                }
            }
        }
    }

    /**
     * Because this is an operator, callers can write builder(scope).
     */
    abstract operator fun invoke(scope: LazyListScope)
}
