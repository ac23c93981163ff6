/*
 * Renders one named checklist group as a single lazy-list item: a clickable header row and, when
 * the group is expanded, each of its tasks through ChecklistItem. Expansion is read from
 * expandedStates by group name, and a missing name means collapsed. Clicking the header only calls
 * onHeaderClick with the name, so the caller must update expandedStates for the arrow and the task
 * rows to change. Task numbers restart at 1 in each group, and each task's completion flag depends
 * on the task just before it in the same group.
 */
package app.screen

import app.compose.composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.DividerColor
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

/**
 * index is the group's position in the builder's sorted order and is used only for the numbered
 * title.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class ChecklistGroupItem(
    val onHeaderClick: (String) -> Unit,
    val groupName: String,
    val expandedStates: Map<String, Boolean>,
    val items: List<ChecklistItemDetailData>,
    val isNumbered: Boolean,
    val index: Int,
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
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Only bits 0x11 of changed are tested: exactly 16 lets shouldExecute skip the body, while
        // 17 or 0 forces a run.
        if (composer.shouldExecute(
                (changed and 17) != 16,
                changed and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1074564100,
                    changed,
                    -1,
                    "elmemex.coolplanet.ui.features.submitchecklist.components.TaskListContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TaskListContent.kt:114)"
                )
            }
            val modifier: Modifier = Modifier.fillMaxWidth()
            val changedHeader: Boolean = composer.changed(onHeaderClick)
            val changedName: Boolean = composer.changed(groupName)
            // The click lambda is remembered so the Row gets the same instance across
            // recompositions; it is rebuilt only when the callback or the group name changes,
            // since it captures both.
            var onClick = composer.rememberedValue()
            if (changedHeader || changedName || onClick == Composer.Empty) {
                onClick = { onHeaderClick(groupName) }
                composer.updateRememberedValue(onClick)
            }
            // Header row: title, divider and expand/collapse arrow
            composer.composable {
            Row(
                modifier = modifier
                    .clickable(enabled = true, onClick = onClick as () -> Unit)
                    .padding(dimensionResource(R.dimen.header_padding)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For example, index 0 and groupName "Pumps" with isNumbered give "1. Pumps"; the
                // null-named group sorts last in the builder, so named groups number from 1
                // without gaps.
                val str = if (isNumbered) "${index + 1}. $groupName" else groupName
                Text(
                    text = str,
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(16.dp))
                Box(
                    Modifier
                        .height(dimensionResource(R.dimen.header_divider_height))
                        .width(dimensionResource(R.dimen.header_divider_width))
                        .background(DividerColor)
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.header_spacer_width)))
                composer.startReplaceGroup(-1225568696)
                // A name absent from expandedStates counts as collapsed.
                val expanded: Boolean = expandedStates.getOrDefault(groupName, false)
                // The icon points up when expanded and is turned 180 degrees to point down when
                // collapsed; the description names the action a click would take.
                Image(
                    painter = painterResource(R.drawable.ic_triangle_up),
                    contentDescription = if (expanded) "Collapse" else "Expand",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.header_icon_size))
                        .rotate(if (expanded) 0.0f else 180.0f)
                )
                composer.endReplaceGroup()
            }
            }
            // Each branch opens its own replace group with a distinct key, so toggling expansion
            // swaps the whole task block in the slot table instead of matching old slots against
            // new ones; start and end must stay paired in both branches.
            if (!expandedStates.getOrDefault(groupName, false)) {
                composer.startReplaceGroup(1942963390)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1950754558)
                // indexIn counts from 0 within this group only, so the number passed to
                // ChecklistItem restarts per group, unlike the flat path in ChecklistItemContent.
                var indexToIncrement = 0
                for (checklistItemDetailData in items) {
                    // With statuses [Completed, Pending, Pending] the flags come out true, true,
                    // false.
                    val indexIn: Int = indexToIncrement++
                    // true for the first item of the group or when the item before it is completed
                    val previousCompleted: Boolean =
                        if (indexIn == 0) true else items.getOrNull(
                            indexIn - 1
                        )?.status == ChecklistItemStatus.Completed
                    // All tasks of an expanded group sit inside this one lazy item, so they
                    // compose together rather than one by one as the list scrolls.
                    composer.composable {
                    ChecklistItem(
                        indexIn + 1,
                        checklistItemDetailData,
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
                        previousCompleted,
                        onAdd,
                        onRemove
                    )
                    }
                }
                composer.endReplaceGroup()
            }
            // Both branches return here, so skipToGroupEnd runs only on the skip path.
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
