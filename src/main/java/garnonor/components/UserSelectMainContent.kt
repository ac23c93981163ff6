/*
 * Lays out a user-selection screen as one column: a header, an optional row of time slots, a card
 * holding the task list that takes up the remaining height, and a submit button shown until
 * submission. The caller owns all state, and every interaction goes back up through the callbacks.
 * A second overload takes the detail screen's argument names and forwards them by position to the
 * first. Along the way it parses each slot string with DateTimeUtils.parseTime and drops any that
 * give null.
 */
package garnonor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.checklist.ui.ChecklistItemDetailHeader
import app.ui.components.PrimaryActionButton
import app.ui.components.UserSelectTimeSlotsRow
import theme.AppColors
import app.userselect.UserTaskItem
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime
import app.checklist2.DateTimeUtils

@Composable
fun UserSelectMainContent(
    contentPadding: PaddingValues,
    title: String?,
    user: UserDto?,
    teamName: String?,
    location: String?,
    dueDate: String?,
    progress: Double,
    userTasks: Map<String, UserTaskItem>,
    onToggle: (String) -> Unit,
    onNoteChanged: (String, String, String) -> Unit,
    onAction: (String) -> Unit,
    timeSlots: List<LocalTime>,
    slotLabel: String?,
    onSlotClick: (LocalTime) -> Unit,
    showTimeSlots: Boolean,
    selectedTime: LocalTime,
    isLocked: Boolean,
    isReadOnly: Boolean,
    fieldErrors: Map<String, Boolean>,
    onRetry: (String) -> Unit,
    onBack: () -> Unit,
    onNoteChange: (String) -> Unit,
    onSubmit: () -> Unit,
    isSubmitted: Boolean,
    listState: LazyListState,
    note: String?
) {
    // The effect is keyed on the task count, so it restarts only when that count changes, for
    // example from 0 to 5 when tasks load. It then scrolls the shared listState back to the top.
    // Edits that leave the count unchanged do not scroll, and an empty map skips the scroll.
    LaunchedEffect(userTasks.size) { if (userTasks.isNotEmpty()) { listState.animateScrollToItem(0) } }
    // This is a plain local rather than remembered state. It is reassigned lower down in the same
    // composition before the button label reads it, so every recomposition recomputes it from the
    // current tasks.
    var isCompleted = false
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().padding(contentPadding).padding(horizontal = 16.dp)
    ) {
        // A null title or location becomes an empty string. teamName and dueDate pass through
        // still nullable. location fills the header's date text and dueDate fills its
        // completed-slots text.
        ChecklistItemDetailHeader(
            title = title ?: "",
            user = user,
            subtitleString = teamName,
            dateString = location ?: "",
            completedSlots = dueDate,
            completePercent = progress
        )
        if (showTimeSlots) {
            // The row gets its own freshly remembered LazyListState, separate from the listState
            // used by the task body. Its scroll position is therefore independent, and it is
            // discarded whenever showTimeSlots turns false and the row leaves composition.
            UserSelectTimeSlotsRow(
                timeSlots = timeSlots,
                selectedTime = selectedTime,
                slotLabel = slotLabel,
                onSlotClick = onSlotClick,
                listState = rememberLazyListState()
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // weight(1f) gives the card whatever height the header, slots and button leave over. The
        // list scrolls inside the card while the button stays pinned at the bottom.
        Card(
            shape = RoundedCornerShape(dimensionResource(R.dimen.task_card_corner_radius)),
            colors = CardDefaults.cardColors(containerColor = AppColors.taskCard),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.task_card_elevation)),
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) {
            // This receives the same listState that the effect at the top scrolls to item 0.
            UserSelectMainContentBody(
                listState = listState,
                userTasks = userTasks,
                onToggle = onToggle,
                onNoteChanged = onNoteChanged,
                onAction = onAction,
                isReadOnly = isReadOnly,
                isLocked = isLocked,
                note = note,
                onNoteChange = onNoteChange
            )
        }
        // This is true when at least one task is completed. With three tasks and one done the
        // label reads "Complete". With none done, or an empty map, it reads "No Grooming Issues".
        isCompleted = userTasks.values.any { it.isCompleted }
        // Once isSubmitted is true, the spacer and button drop out and the weighted card grows
        // into the freed space.
        if (!isSubmitted) {
            Spacer(modifier = Modifier.height(16.dp))
            PrimaryActionButton(
                label = if (isCompleted) "Complete" else "No Grooming Issues",
                onClick = onSubmit,
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                color = Color.Black
            )
        }
    }
}

/**
 * GarnoNorItemDetailContent's call: its arguments line up with [UserSelectMainContent]'s parameters
 * by position (named after what the content passes); the slot start times become LocalTimes.
 */
@Composable
@JvmName("UserSelectMainContentFromDetail")
fun UserSelectMainContent(
    paddingValues: PaddingValues,
    employeeName: String?,
    currentUser: UserDto?,
    itemTitle: String?,
    itemId: String?,
    pendingValue: String?,
    ratingValue: Double,
    yesNoSelections: Map<String, UserTaskItem>,
    onImageClick: (String) -> Unit,
    onSelectTask: (String, String, String) -> Unit,
    onDeleteTask: (String) -> Unit,
    selectedIssues: List<String>,
    selectedTimeSlot: String?,
    onTimeSlotSelected: (LocalTime) -> Unit,
    isEditable: Boolean,
    time: LocalTime,
    isCollapsed: Boolean,
    isExpanded: Boolean,
    extraFields: Map<String, Boolean>,
    onToggleSection: (String) -> Unit,
    onGuideImageClick: () -> Unit,
    onNewUserNameChange: (String) -> Unit,
    onConfirmComplete: () -> Unit,
    isCompleted: Boolean,
    listState: LazyListState,
    itemComment: String?,
) = UserSelectMainContent(
    paddingValues, employeeName, currentUser, itemTitle, itemId, pendingValue, ratingValue, yesNoSelections,
    onImageClick, onSelectTask, onDeleteTask, selectedIssues.mapNotNull { DateTimeUtils.parseTime(it) }, selectedTimeSlot,
    onTimeSlotSelected, isEditable, time, isCollapsed, isExpanded, extraFields, onToggleSection, onGuideImageClick,
    onNewUserNameChange, onConfirmComplete, isCompleted, listState, itemComment,
)
