/*
 * Draws one day's checklist screen and decides which time slot is current. isTimeInSlot compares a
 * time against a start and an end. The composable reads the view model's slots and date and lays
 * out a header and an optional row of slot chips. Below them comes one of three bodies: a spinner,
 * a red message, or the item list grouped by sub-category. The caller's expandedSections map
 * records which groups are open; it is seeded here with a default and left alone after that. Image
 * taps go up through two shared states that the caller's dialog reads.
 */
package app.checklist3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.checklist2.DateTimeUtils
import app.ui.components.ChecklistHeader
import app.ui.components.NetworkStatusOverlay
import app.ui.components.TimeChipComposables
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Whether [now] lies in the slot from [startTime] to [endTime] ("HH:mm"); a slot whose end is not
 * after its start runs past midnight. An unreadable time is never the current slot.
 */
fun isTimeInSlot(now: LocalTime, startTime: String?, endTime: String?): Boolean {
    val start = startTime?.let { DateTimeUtils.parseTime(it) } ?: return false
    val end = endTime?.let { DateTimeUtils.parseTime(it) } ?: return false
    // The end is exclusive: 09:00 to 10:00 holds 09:00 but not 10:00. For 22:00 to 02:00 the
    // second branch holds 23:30 and 01:00 but not 12:00. A slot whose start equals its end holds
    // every time of day.
    return if (end.isAfter(start)) !now.isBefore(start) && now.isBefore(end)
    else !now.isBefore(start) || now.isBefore(end)
}

/**
 * The checklist list under the top bar: the header (date, branch, "x/y" slots, progress), the
 * day's time slots as chips when the tasks have any (a tap selects the slot), then the selected slot's items, in groups
 * with a header that opens and closes them when the slot has named groups. A tap on a photo opens
 * it full screen through [selectedImageUrl] and [showImageDialog].
 */
@Composable
fun ChecklistDataListContent(
    paddingValues: PaddingValues,
    isRefreshing: State<Boolean>,
    query: String,
    branchName: String,
    caseId: String?,
    user: State<UserDto?>,
    progressPercent: State<Double>,
    selectedTask: State<String?>,
    isFuture: State<Boolean>,
    headerHeight: Dp,
    isLoading: State<Boolean>,
    listScrollState: LazyListState,
    sectionStates: State<Boolean>,
    isTime: (String?, String?) -> Boolean,
    selectedTimeSlot: State<String?>,
    viewModel: ChecklistViewModel,
    listState: LazyListState,
    filterSectionStates: State<String>,
    grouped: State<Boolean>,
    subCategoryGroups: State<Map<String?, List<ChecklistItemDetailData>>>,
    expandedSections: SnapshotStateMap<String, Boolean>,
    isOld: State<Boolean>,
    hasGroups: State<Boolean>,
    selectedImageUrl: MutableState<String?>,
    showImageDialog: MutableState<Boolean>,
    isDetailView: State<Boolean>,
) {
    val slots = viewModel.timeSlots.collectAsState()
    val selectedDate = viewModel.selectedDate.collectAsState()
    // A slot's groups open or closed as the view model's grouping says, until tapped.
    LaunchedEffect(subCategoryGroups.value, sectionStates.value) {
        // Adds entries only for groups the map lacks, so a group already opened or closed keeps
        // its state when the groups or the default change. The null group has no header and gets
        // no entry.
        subCategoryGroups.value.keys.filterNotNull().forEach { group ->
            if (group !in expandedSections) expandedSections[group] = sectionStates.value
        }
    }
    // One callback shared by every card. It sets the URL and the flag that the caller's dialog
    // watches.
    val onImageClick: (String) -> Unit = { url ->
        selectedImageUrl.value = url
        showImageDialog.value = true
    }
    // A Box, so that the network overlay, drawn last, sits above the whole column.
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Text(text = query, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), color = Color.Black)
            // The date falls back to caseId, then to an empty string. The slot counts show only
            // when there are slots.
            ChecklistHeader(
                today = selectedDate.value ?: caseId.orEmpty(),
                selectedStore = branchName,
                progressPercentage = progressPercent.value.toInt(),
                onProgressClick = {},
                countsTitle = "Completed Slots",
                countsText = filterSectionStates.value,
                showCounts = slots.value.isNotEmpty(),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // isLoading is set when the loaded tasks have start times: the slot row is shown.
            if (isLoading.value) LazyRow(
                state = listScrollState,
                modifier = Modifier.fillMaxWidth().height(headerHeight),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                items(slots.value.size) { index ->
                    val slot = slots.value[index]
                    // The chip's end is its start plus its duration: 09:30 with 45 minutes gives
                    // 10:15, and 23:30 with 60 gives 00:30 because LocalTime wraps at midnight. An
                    // unreadable start leaves end null, and null is passed to isTime.
                    val end = DateTimeUtils.parseTime(slot.startTime)?.plusMinutes(slot.durationMinutes.toLong())
                        ?.format(DateTimeFormatter.ofPattern("HH:mm"))
                    // A chip is selected when its start equals selectedTimeSlot, and a tap passes
                    // that start to the view model.
                    TimeChipComposables.timeChip(
                        slot.startTime,
                        slot.durationMinutes,
                        isTime(slot.startTime, end),
                        selectedTimeSlot.value == slot.startTime,
                        { viewModel.selectTimeSlot(slot.startTime) },
                        slot.isComplete,
                        currentComposer,
                        0
                    )
                }
            }
            when {
                // Checked in order: a refresh hides both the message and the list, and a message
                // hides the list.
                isRefreshing.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                selectedTask.value != null -> Text(
                    text = selectedTask.value!!,
                    modifier = Modifier.padding(16.dp),
                    color = Color.Red
                )
                else -> LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // groupIndex counts every entry, the null group included, in the map's own
                    // order.
                    subCategoryGroups.value.entries.forEachIndexed { groupIndex, (group, items) ->
                        if (hasGroups.value && group != null) {
                            // The group name is the item key. Names are map keys, so each one
                            // appears only once.
                            item(key = group) {
                                ChecklistGroupHeader(viewModel, group, groupIndex, expandedSections, grouped)
                            }
                            // A group not yet in the map counts as closed. This is the case on the
                            // first frame, before the effect above has run.
                            if (expandedSections.getOrDefault(group, false)) {
                                itemsIndexed(items) { i, item ->
                                    ViewChecklistDetailCard(i + 1, item, onImageClick, isOld.value, hasGroups.value)
                                }
                            }
                        } else {
                            // Without named groups, or for the null group, the items show flat.
                            // Numbering restarts at 1 in each group.
                            itemsIndexed(items) { i, item ->
                                ViewChecklistDetailCard(i + 1, item, onImageClick, isOld.value, hasGroups.value)
                            }
                        }
                    }
                }
            }
        }
        NetworkStatusOverlay(isDetailView.value)
    }
}
