/*
 * Draws one flat task row of the lazy list, called with the row's index inside its own group's
 * list. It looks the task up and finds its position in all groups flattened in the order shown.
 * ChecklistItem then gets a 1-based number and whether the task just before it overall is
 * completed. The first task overall always counts as preceded by a completed one.
 */
package app.screen

import app.compose.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class ChecklistItemContent(
    val items: List<ChecklistItemDetailData>,
    val groups: Map<String?, List<ChecklistItemDetailData>>,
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
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits 6 track the scope (4 changed, 2 same) and bits 48 the index (32 changed, 16 same);
        // unknown states are settled here by asking the composer.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Mask 147 covers the same-markers 2 and 16, bit 128 and bit 0, and only exactly 146
        // allows a skip; a changed index adds 32 instead of 16, so the masked value loses 16 and
        // the body runs.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // index is relative to this group's list, and the count given to the lazy list keeps
            // it in range.
            val value: ChecklistItemDetailData = items[index]
            composer.startReplaceGroup(-252094049)
            // Position across all groups, used for numbering and the completion chain; the builder
            // hands the groups in the order they are shown.
            val allItems: List<ChecklistItemDetailData> = groups.values.flatten()
            // indexOf compares by equals, so the first equal item wins. For example, with groups
            // [a, b] and [c] in the order shown, c gets 2, is numbered 3 and checks b's status.
            val hierarchicalSiblingIndex: Int = allItems.indexOf(value)
            // If value were absent, indexOf would yield -1, the lookup at -2 would return null,
            // and the flag would be false.
            val previousCompleted: Boolean =
                if (hierarchicalSiblingIndex == 0) true else allItems.getOrNull(
                    hierarchicalSiblingIndex - 1
                )?.status == ChecklistItemStatus.Completed
            composer.composable {
            ChecklistItem(
                hierarchicalSiblingIndex + 1,
                value,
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
            // Closes the replace group opened before the lookup and must pair with that start on
            // every executed pass.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
