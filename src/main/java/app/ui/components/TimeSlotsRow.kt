/*
 * Lays out time slot chips in a horizontally scrolling row of fixed height. TimeSlotsRow owns the
 * box and LazyRow, while timeSlotListContent emits the items, so the same chips can go into any
 * LazyListScope. Current time, chosen label and view model pass unchanged to each item.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.lazy.LazyListScope
import app.checklist.ui.ChecklistItemDetailViewModel
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import java.time.LocalTime

import elmemex.coolplanet.R

@Composable
fun TimeSlotsRow(
    items: List<TimeSlotDisplayInfo>,
    time: LocalTime,
    label: String,
    viewModel: ChecklistItemDetailViewModel,
    listState: LazyListState,
    height: Dp
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.TopStart
    ) {
        // Scroll position lives in the caller's listState, so it survives recomposition here and
        // the caller can read or move it; chips are spaced by a dimension resource with no padding
        // at the row's ends.
        LazyRow(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(
                space = dimensionResource(R.dimen.time_slot_button_spacing)
            ),
            verticalAlignment = Alignment.Top
        ) {
            timeSlotListContent(items, time, label, viewModel)
        }
    }
}

/**
 * The chips of [TimeSlotsRow], one per slot ([LazyItemContent] kind 0): [time] marks the slot
 * now running, [label] the chosen one, and a tap selects the slot in [viewModel].
 */
fun LazyListScope.timeSlotListContent(
    items: List<TimeSlotDisplayInfo>,
    time: LocalTime,
    label: String,
    viewModel: ChecklistItemDetailViewModel
) {
    // Each index i, from 0 to items.size - 1, renders LazyItemContent's result with the item scope
    // and i; an empty list adds no items.
    items(count = items.size) { LazyItemContent(items, time, label, viewModel, 0)(this, it, androidx.compose.runtime.currentComposer, 0) }
}
