/*
 * Adds one media group's rows to a lazy list: one row per item, then placeholder rows up to
 * totalCount, then one trailing row for firstItem while it is not completed and the list is not
 * read-only.
 */
package app.checklist.ui

import androidx.compose.foundation.lazy.LazyListScope

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

class ChecklistLazyContent(
    private val items: ArrayList<ChecklistItemDetailData>,
    private val totalCount: Int,
    private val firstItem: ChecklistItemDetailData,
    private val readOnly: Boolean,
    private val onItemClick: (ChecklistItemDetailData) -> Unit,
    private val isExpanded: Boolean,
    private val itemContent: (ChecklistItemDetailData, Int) -> Unit,
    private val placeholderFactory: (ChecklistItemDetailData) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        var isExpanded = isExpanded

        // Index keys tie each row's state to its position, not to the item shown there.
        scope.items(
            count = items.size,
            key = { index -> index }
        ) { index ->
            ChecklistMediaItemContent(
                item = items[index],
                onItemClick = onItemClick,
                isExpanded = isExpanded,
                itemContent = itemContent,
                firstItem = firstItem
            )
        }

        // There are no placeholder rows when items reach or exceed totalCount; for example, 2
        // items with a totalCount of 5 give 3.
        val placeholdersCount = totalCount - items.size
        val placeholderFactory = placeholderFactory
        if (placeholdersCount > 0) {
            scope.items(count = placeholdersCount) {
                ChecklistVideoPlaceholder(isExpanded, placeholderFactory, firstItem, readOnly)
            }
        }

        if (firstItem.status != ChecklistItemStatus.completed && !readOnly) {
            scope.item {
                ChecklistItemLazyContent(isExpanded, placeholderFactory, firstItem)
            }
        }
    }
}
