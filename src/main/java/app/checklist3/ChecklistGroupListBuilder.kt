/*
 * Acts as a function object that fills a LazyListScope with checklist content taken from a map of
 * group name to items. Groups are emitted in key order. When grouped titles are on and the key is
 * non-null, a group gets a header, and its items follow only if it is expanded. Otherwise its
 * items are listed flat. Tapping an item card writes its group and its position inside that group
 * into pendingGroup and pendingIndex, and the code that owns those states reacts to them.
 */
package app.checklist3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

class ChecklistGroupListBuilder(
    private val groupsState: State<Map<String?, List<ChecklistItemDetailData>>>,
    private val expandedGroups: Map<String, Boolean>,
    private val hasGroupedTitles: State<Boolean>,
    private val controller: ChecklistViewModel,
    private val isNumberingEnabled: State<Boolean>,
    private val pendingGroup: MutableState<String?>,
    private val pendingIndex: MutableState<Int>,
    private val shouldScrollToTop: State<Boolean>,
    private val scrollTopReason: State<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        // sortedBy puts a null key first, since compareValues ranks null lowest. index counts
        // every entry, the null-key one included, so a header's number is its position in this
        // sorted order.
        groupsState.value.entries
            .sortedBy { it.key }
            .forEachIndexed { index, entry ->
                val (group, children) = entry

                if (hasGroupedTitles.value && group != null) {
                    // The group name serves as the header's stable key, which is unique because it
                    // comes from a map key. Item rows get no key and are tracked by position.
                    lazyScope.item(key = group) {
                        ChecklistGroupHeader(
                            controller = controller,
                            group = group,
                            groupIndex = index,
                            expandedGroups = expandedGroups,
                            isNumberingEnabled = isNumberingEnabled
                        )
                    }

                    // A collapsed group shows only its header.
                    if (expandedGroups.getOrDefault(group, false)) {
                        lazyScope.itemsIndexed(children) { childIndex, item ->
                            ChecklistItemCardWithThumbnail(
                                item = item,
                                onClick = {
                                    pendingGroup.value = group
                                    pendingIndex.value = childIndex
                                },
                                shouldScrollToDate = shouldScrollToTop.value,
                                renderTrigger = scrollTopReason.value
                            )

                        }
                    }
                } else {
                    // Reached when titles are off or the key is null. Here pendingGroup is set to
                    // null, and childIndex still counts only within this entry's list.
                    lazyScope.itemsIndexed(children) { childIndex, item ->
                        ChecklistItemCardWithThumbnail(
                            item = item,
                            onClick = {
                                pendingGroup.value = null
                                pendingIndex.value = childIndex
                            },
                            shouldScrollToDate = shouldScrollToTop.value,
                            renderTrigger = scrollTopReason.value
                        )
                    }
                }
            }
    }

}
