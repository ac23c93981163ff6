/*
 * Draws the scrollable checklist body inside a Column. The instance is invoked as a composable
 * with a ColumnScope, takes the column's leftover height through a weight of 1, and hosts a
 * LazyColumn driven by listState. Every other field is packed into a ChecklistGroupsBuilder, which
 * the LazyColumn runs as its content to emit group headers or flat task rows. That builder is
 * stored in the composer's remembered slot and rebuilt only when a captured input reports a
 * change, so recompositions with unchanged inputs hand the LazyColumn the same content instance.
 */
package app.screen

import app.compose.composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * listState goes straight to LazyColumn and is not part of the change check below, while the
 * remaining fields are captured by ChecklistGroupsBuilder.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class ChecklistColumnContent(
    val listState: LazyListState,
    val groups: Map<String?, List<ChecklistItemDetailData>>,
    val showHeaders: Boolean,
    val onHeaderClick: (String) -> Unit,
    val isNumbered: Boolean,
    val expandedStates: Map<String, Boolean>,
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
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        // Bits 0x6 of changed describe the scope argument; when they are 0 its state is unknown,
        // so the composer is asked and 4 (changed) or 2 (same) is merged in.
        if ((changed and 0x6) == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // The body may be skipped only when the masked bits equal 18 (scope same plus bit 0x10,
        // bit 0 clear): changed = 0x12 gives false and lets shouldExecute skip, while 0x14 masks
        // to 0x10 and forces a run.
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -873053071,
                    changed,
                    -1,
                    "elmemex.coolplanet.ui.features.submitchecklist.components.TaskListContent.<anonymous>.<anonymous> (TaskListContent.kt:97)"
                )
            }
            composer.composable {
            // weight comes from ColumnScope, so this content must run as a child of a Column; it
            // lets the list take whatever height its siblings leave.
            val modifier = with(scope) { Modifier.weight(1f) }
            val spacedBy = Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.lazy_column_item_spacing)
            )
            val verticalPadding =
                dimensionResource(id = R.dimen.lazy_column_vertical_padding)
            // Both vertical paddings resolve to the same dimension, and horizontal padding stays
            // at zero.
            val contentPadding = PaddingValues(
                top = dimensionResource(id = R.dimen.lazy_column_vertical_padding),
                bottom = verticalPadding
            )
            // Kotlin's Boolean or does not short-circuit, so every changed() call below runs on
            // each pass; each call reads and stores the next slot, so switching to || or
            // reordering the calls would shift the slots they compare against.
            val changed2 =
                composer.changedInstance(groups) or composer.changed(showHeaders) or composer.changed(
                    true
                )
            val changed3 = changed2 or composer.changed(onHeaderClick)
            val changed4 = changed3 or composer.changed(isNumbered)
            val changed5 = changed4 or composer.changedInstance(expandedStates)
            val changed6 = changed5 or composer.changed(readOnly)
            val changed7 = changed6 or composer.changed(isCompact)
            val changed8 = changed7 or composer.changed(selection)
            val changed9 = changed8 or composer.changed(label)
            val changed10 = changed9 or composer.changed(onItemChange)
            val changed11 = changed10 or composer.changed(onTitleChange)
            val changed12 = changed11 or composer.changed(onDelete)
            val changed13 = changed12 or composer.changed(onMove)
            val changed14 = changed13 or composer.changed(onStatusChange)
            val changed15 = changed14 or composer.changed(onReorder)
            val changed16 = changed15 or composer.changed(onCheck)
            val changed17 = changed16 or composer.changed(onDrag)
            val changed18 = changed17 or composer.changed(onAdd)
            val changed19 = changed18 or composer.changed(onRemove)
            var rememberedValue = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition; after
            // that a new builder is made only if one of the checks above returned true.
            if (changed19 || rememberedValue == Composer.Empty) {
                val expandedStates2 = expandedStates
                val readOnly2 = readOnly
                val isCompact2 = isCompact
                val selection2 = selection
                val label2 = label
                val onItemChange2 = onItemChange
                val onTitleChange2 = onTitleChange
                val onDelete2 = onDelete
                val onMove2 = onMove
                val onStatusChange2 = onStatusChange
                val onReorder2 = onReorder
                val onCheck2 = onCheck
                val onDrag2 = onDrag
                val onAdd2 = onAdd
                val onRemove2 = onRemove
                rememberedValue = ChecklistGroupsBuilder(
                    groups,
                    showHeaders,
                    onHeaderClick,
                    expandedStates2,
                    isNumbered,
                    readOnly2,
                    isCompact2,
                    selection2,
                    label2,
                    onItemChange2,
                    onTitleChange2,
                    onDelete2,
                    onMove2,
                    onStatusChange2,
                    onReorder2,
                    onCheck2,
                    onDrag2,
                    onAdd2,
                    onRemove2
                )
                composer.updateRememberedValue(rememberedValue)
            }
            // The remembered builder implements (LazyListScope) -> Unit, the same function type as
            // the receiver lambda that content expects, so the cast holds.
            LazyColumn(
                modifier = modifier,
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = spacedBy,
                content = rememberedValue as LazyListScope.() -> Unit
            )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        // Reached when shouldExecute declines; the composer jumps past this group and keeps what
        // it composed before.
        composer.skipToGroupEnd()
    }
}
