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
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import elmemex.coolplanet.R

/**
 * Scrollable row of time slots with selection support (e.g., 9:00, 10:30, 11:00...).
 *
 * @param timeSlots List of available time slots
 * @param selectedTime Currently selected time slot
 * @param onSlotClick Callback invoked when time slot is tapped
 * @param listState Scroll state of the row
 */
@Composable
fun UserSelectTimeSlotsRow(
    timeSlots: List<LocalTime>,
    selectedTime: LocalTime,
    slotLabel: String?,
    onSlotClick: (LocalTime) -> Unit,
    listState: LazyListState
) {
    // The Box fixes the row to the height of one time slot button from resources, so the row is
    // exactly one button tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.time_slot_button_height)),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller owns listState, so it can read or restore the scroll position. Gaps
        // between slots come from a dimension resource through spacedBy, not from content padding.
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 0.dp),
            reverseLayout = false,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.time_slot_button_spacing)),
            verticalAlignment = Alignment.Top
        ) {
            // Slot items are emitted inside the LazyRow scope. The selection, the flag string and
            // the callback are passed on unchanged.
            timeSlotsRowContent(
                timeSlots = timeSlots,
                selectedTimeSlot = selectedTime,
                isScheduleRequestAllowedBySender = slotLabel,
                onTimeSlotSelected = onSlotClick
            )
        }
    }
}

/**
 * The chips of [UserSelectTimeSlotsRow], one per slot start: the slot whose "HH:mm" is
 * [isScheduleRequestAllowedBySender] (the selected slot) is filled, the one running at
 * [selectedTimeSlot] (now) is marked; a tap selects the slot.
 */
fun LazyListScope.timeSlotsRowContent(
    timeSlots: List<LocalTime>,
    selectedTimeSlot: LocalTime,
    isScheduleRequestAllowedBySender: String?,
    onTimeSlotSelected: (LocalTime) -> Unit
) {
    items(timeSlots) { slot ->
        val label = slot.format(DateTimeFormatter.ofPattern("HH:mm"))
        val text = if (!selectedTimeSlot.isBefore(slot) && selectedTimeSlot.isBefore(slot.plusHours(1))) "$label •" else label
        if (isScheduleRequestAllowedBySender?.startsWith(label) == true) {
            Button(onClick = { onTimeSlotSelected(slot) }) { Text(text) }
        } else {
            OutlinedButton(onClick = { onTimeSlotSelected(slot) }) { Text(text) }
        }
    }
}
