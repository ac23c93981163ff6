package app.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.checklist.ui.ChecklistItemDetailCard
import app.checklist.ui.ChecklistItemDetailViewModel
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import java.time.LocalTime

/**
 * The item screen's body under the header once loaded (ListScreenLambda is its restart lambda): the
 * slot chips, then the items of the selected slot in their groups, or a note when the slot has none.
 */
@Composable
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ContentAreaBody(
    isEditable: Boolean,
    items: List<Any?>,
    currentTime: LocalTime,
    emptyMessage: String?,
    viewModel: ChecklistItemDetailViewModel?,
    listState: LazyListState?,
    itemSpacing: Float,
    scrollState: LazyListState,
    sectionMap: Map<Any?, Any?>,
    extras: List<Any?>,
    isSaving: Boolean,
    hasMore: Boolean,
    lastAction: Pair<*, *>?,
    searchQuery: String,
    onItemClick: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
    onAdd: (Any?) -> Unit,
    onRefresh: (Any?) -> Unit,
    onMore: (Any?) -> Unit,
    onToggle: (Any?, Any?) -> Unit,
    onBack: (Any?) -> Unit,
    onRetry: (Any?) -> Unit,
    onItemChange: (Any?, Any?) -> Unit,
    showHeader: Boolean,
    headerMap: Map<Any?, Any?>,
    onSelect: (Any?) -> Unit,
    onEditRow: (Any?, Any?) -> Unit,
    showEmpty: Boolean
) {
    Column(modifier = Modifier.fillMaxSize()) {
        if (viewModel != null && listState != null) {
            app.ui.components.TimeSlotsRow(items as List<elmemex.coolplanet.data.dto.TimeSlotDisplayInfo>, currentTime, emptyMessage ?: "", viewModel, listState, itemSpacing.dp)
        }
        if (extras.isEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                Text(text = "No checklist items for this time slot.", color = Color.Gray)
            }
        } else {
            val groups = sectionMap as Map<String?, List<ChecklistItemDetailData>>
            // A group the user has not toggled follows the screen's expand-all default.
            val expanded = groups.keys.filterNotNull().associateWith { (headerMap[it] as Boolean?) ?: showEmpty }
            ChecklistColumnContent(
                scrollState, groups, showHeader, { onSelect(it) }, isEditable, expanded, isSaving, hasMore,
                lastAction ?: Pair(null, null), searchQuery, onItemClick, onDelete, onAdd, onRefresh, onMore,
                onToggle, onBack, onRetry, onItemChange, onEditRow
            ).invoke(this, currentComposer, 0)
        }
    }
}

/**
 * One item of the list (ChecklistItemLambda is its restart lambda): the item card, read-only once the
 * slot has ended and locked while it is still to come; [role] decides which inputs the user may give.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ChecklistItem(
    position: Int,
    item: ChecklistItemDetailData,
    readOnly: Boolean,
    isLocked: Boolean,
    selection: Pair<*, *>,
    role: String,
    onCheckedClick: (Any?) -> Unit,
    onCommentClick: (Any?) -> Unit,
    onPhotoClick: (Any?) -> Unit,
    onVideoClick: (Any?) -> Unit,
    onScanQrClick: (Any?) -> Unit,
    onPhotoRemove: (Any?, Any?) -> Unit,
    onSelectedPhoto: (Any?) -> Unit,
    onError: (Any?) -> Unit,
    previousCompleted: Boolean,
    onYesNoClick: (Any?, Any?) -> Unit,
    onGuideImageClick: (Any?, Any?) -> Unit
) {
    ChecklistItemDetailCard(
        position, item, onCheckedClick, onCommentClick, onPhotoClick, onVideoClick, onScanQrClick,
        onPhotoRemove, onSelectedPhoto, onYesNoClick, role, readOnly, isLocked, onError, onGuideImageClick
    )
}
