/*
 * Fills a LazyListScope with the checklist rows, one group at a time in sorted order. When
 * showHeaders is set, each named group becomes a single header item drawn by ChecklistGroupItem.
 * Otherwise, and always for the null-named group, each task becomes its own item keyed by
 * taskInstanceId and drawn by ChecklistItemContent. The sorted map is passed down as well, so flat
 * rows can number themselves across all groups.
 */
package app.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

class ChecklistGroupsBuilder(
    val groups: Map<String?, List<ChecklistItemDetailData>>,
    val showHeaders: Boolean,
    val onHeaderClick: (String) -> Unit,
    val expandedStates: Map<String, Boolean>,
    val isNumbered: Boolean,
    val readOnly: Boolean,
    val isCompact: Boolean,
    val selection: Pair<*, *>,
    val label: String,
    val onItemChange: (Any?) -> Unit,
    val onTitleChange: (Any?) -> Unit,
    val onDelete: (Any?) -> Unit,
    val onMove: (Any?) -> Unit,
    val onStatusChange: (Any?) -> Unit,
    val onReorder: (Any?, Any?) -> Unit,
    val onCheck: (Any?) -> Unit,
    val onDrag: (Any?) -> Unit,
    val onAdd: (Any?, Any?) -> Unit,
    val onRemove: (Any?, Any?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        var globalIndex = 0
        // Groups sort by name in String's natural order with the null name last, and associate
        // builds a LinkedHashMap, so iteration keeps that order; keys "b", null, "a" come out as
        // "a", "b", null.
        val shownGroups = groups.entries.sortedWith(
            comparator = compareBy(nullsLast<String>()) { it.key }
        ).associate { it.key to it.value }
        for (entry in shownGroups.entries) {
            // globalIndex counts every group, header or not; because null sorts last, it never
            // takes a number ahead of a named group.
            val indexN = globalIndex++
            val key = entry.key
            val items = entry.value
            // Group names and task ids both serve as lazy keys, and LazyColumn needs every key in
            // the list to be unique.
            if (showHeaders && key != null) {
                // One collapsible header item per named group
                scope.item(
                    key = key,
                    content = (
                        ChecklistGroupItem(
                            onHeaderClick,
                            key,
                            expandedStates,
                            items,
                            isNumbered,
                            indexN,
                            readOnly,
                            isCompact,
                            selection,
                            label,
                            onItemChange,
                            onTitleChange,
                            onDelete,
                            onMove,
                            onStatusChange,
                            onReorder,
                            onCheck,
                            onDrag,
                            onAdd,
                            onRemove
                        )
                    ) as @Composable LazyItemScope.() -> Unit
                )
            } else {
                // The index handed to the content runs from 0 to items.size - 1 within this group
                // alone; ChecklistItemContent maps it to a position across all groups.
                scope.items(
                    count = items.size,
                    key = { index -> items[index].taskInstanceId },
                    contentType = { null },
                    // The item content class is the lambda itself (the runtime's ComposableLambda takes no item index).
                    itemContent = (
                        ChecklistItemContent(
                            items,
                            shownGroups,
                            readOnly,
                            isCompact,
                            selection,
                            label,
                            onItemChange,
                            onTitleChange,
                            onDelete,
                            onMove,
                            onStatusChange,
                            onReorder,
                            onCheck,
                            onDrag,
                            onAdd,
                            onRemove
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
            }
        }
    }
}
