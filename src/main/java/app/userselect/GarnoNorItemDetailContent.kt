/*
 * Draws the detail screen of one checklist item for a selected user. While loading, it shows a
 * centered spinner; otherwise it shows the main content. In both cases it layers the comment,
 * guide image, completion confirm, offline and session-expired dialogs on top. Every input arrives
 * as a State that is read inside invoke, so changes cause recomposition. The MutableState inputs
 * are flags and values that the callbacks write back to open or close dialogs. User actions go to
 * UserSelectViewModel, which holds the selection and attendance maps and submits the checklist. A
 * composable function of the same name wraps plain values with rememberUpdatedState and passes
 * them to the class by position.
 */
package app.userselect

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.ShowCommentInputDialog
import app.ui.components.DialogType
import app.ui.components.FullScreenImageDialog
import app.ui.components.NetworkStatusOverlay
import app.ui.components.showCommonAlertDialog
import app.viewmodel.DashboardViewModel
import garnonor.components.UserSelectMainContent
import app.checklist.ui.SessionExpiredDialog
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime

/**
 * The class is itself a composable that takes the scaffold padding, so it can be passed wherever a
 * (PaddingValues) -> Unit content lambda is expected. It holds states rather than plain values so
 * that each invocation reads the latest ones.
 */
internal class GarnoNorItemDetailContent(
    private val viewModel: UserSelectViewModel,
    private val time: LocalTime,
    private val employeeName: String,
    private val itemTitle: String,
    private val itemId: String,
    private val extraFields: Map<String, Boolean>,
    private val listState: LazyListState,
    private val snackbarState: DashboardViewModel,
    private val isLoading: State<Boolean>,
    private val pendingValue: State<String>,
    private val ratingValue: State<Number>,
    private val currentUser: State<UserDto?>,
    private val yesNoSelections: State<Map<String, UserTaskItem>>,
    private val selectedIssues: State<List<String>>,
    private val selectedTimeSlot: State<String>,
    private val isEditable: androidx.compose.runtime.MutableState<Boolean>,
    private val isSectionExpanded: State<Boolean>,
    private val isCollapsed: State<Boolean>,
    private val itemDetail: State<ChecklistItemDetailData?>,
    private val itemComment: State<String>,
    private val selectedImageUrl: androidx.compose.runtime.MutableState<String?>,
    private val dialogMessage: androidx.compose.runtime.MutableState<String?>,
    private val showDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val showGuideImages: androidx.compose.runtime.MutableState<Boolean>,
    private val showCompleteConfirm: androidx.compose.runtime.MutableState<Boolean>,
    private val isConnected: State<Boolean>,
    private val showSnackbar: androidx.compose.runtime.MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Only the body switches on loading. The dialogs and overlays after this if/else are
        // emitted in both cases, so they can appear over the spinner as well as over the main
        // content.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else {
            // A null detail counts as not completed, so the content stays in its not-done form
            // until the detail loads with status completed.
            val isCompleted = itemDetail.value?.status == ChecklistItemStatus.completed
            // onImageClick prefills the comment dialog with the view model's stored comment for
            // that url before opening it. onSelectTask copies both the outer map and the inner map
            // for itemId before writing, so the flow receives a new map instead of a mutated one.
            // For example, selecting nested item a with status YES on item x sets x to {a: YES}
            // and keeps every other entry.
            UserSelectMainContent(
                paddingValues = paddingValues,
                employeeName = employeeName,
                currentUser = currentUser.value,
                itemTitle = itemTitle,
                itemId = itemId,
                pendingValue = pendingValue.value,
                ratingValue = ratingValue.value.toDouble(),
                yesNoSelections = yesNoSelections.value,
                onImageClick = { url ->
                    selectedImageUrl.value = url
                    dialogMessage.value = viewModel.getComment(url)
                    showDialog.value = true
                },
                onSelectTask = { itemId, nestedItemId, status ->
                    // Update the in-memory selections
                    val current = viewModel.yesNoSelectionsFlow.value.toMutableMap()
                    val itemMap = current[itemId]?.toMutableMap() ?: mutableMapOf()
                    itemMap[nestedItemId] = status
                    current[itemId] = itemMap
                    viewModel.yesNoSelectionsFlow.value = current

                    // Update persistent attendance status
                    if (nestedItemId == "attendance_id") {
                        // Attendance is a separate map keyed by item id, and it is updated only
                        // for the attendance_id nested item.
                        val currentAttendance = viewModel.attendanceFlow.value.toMutableMap()
                        // YES always overwrites, so once an item is marked YES it stays YES.
                        if (status == "YES") {
                            currentAttendance[itemId] = "YES"
                        } else if (status == "NO") {
                            // NO sets status only if current is NOT YES
                            if (currentAttendance[itemId] != "YES") {
                                // Tracing the rule: with {x: YES}, a NO on x leaves x as YES; with
                                // {}, a NO on x sets x to NO; any status other than YES or NO
                                // changes nothing.
                                currentAttendance[itemId] = "NO"
                            }
                        }
                        // The copy is assigned back even when nothing changed.
                        viewModel.attendanceFlow.value = currentAttendance
                        // The logged value can be null when neither branch wrote an entry for this
                        // item.
                        Log.d("UserSelectViewModel", "Updated persistent attendance for $itemId: ${currentAttendance[itemId]}")
                    }
                },
                onDeleteTask = { viewModel.deleteTask(it) },
                selectedIssues = selectedIssues.value,
                selectedTimeSlot = selectedTimeSlot.value,
                onTimeSlotSelected = viewModel::onTimeSelected,
                isEditable = isEditable.value,
                time = time,
                isCollapsed = isCollapsed.value,
                isExpanded = isSectionExpanded.value,
                extraFields = extraFields,
                onToggleSection = viewModel::toggleSection,
                onGuideImageClick = { showGuideImages.value = true },
                onNewUserNameChange = viewModel::updateNewUserName,
                onConfirmComplete = { showCompleteConfirm.value = true },
                isCompleted = isCompleted,
                listState = listState,
                itemComment = itemComment.value,
            )
        }

        // The dialog is visible only while the flag is set and an image is chosen. Dismissing
        // clears both. Saving writes the comment for the chosen url but clears only the flag, so
        // the url stays until the next image click replaces it.
        ShowCommentInputDialog(
            visible = showDialog.value && selectedImageUrl.value != null,
            text = dialogMessage.value ?: "",
            onDismissRequest = { 
                showDialog.value = false
                selectedImageUrl.value = null
            },
            content = { comment ->
                selectedImageUrl.value?.let { viewModel.updateComment(it, comment) }
                showDialog.value = false
            }
        )

        if (showGuideImages.value) {
            // Nothing is shown if the detail or its guide image list is null, even with the flag
            // set. Only the list's first image is displayed.
            itemDetail.value?.guideImages?.let { images ->
                FullScreenImageDialog(
                    imageUrl = images[0],
                    onDismiss = { showGuideImages.value = false }
                )
            }
        }

        if (showCompleteConfirm.value) {
            // Only the message differs between the two branches. Both confirm paths close the
            // dialog and then submit, and every dismiss or cancel only clears the flag.
            val completedItems = yesNoSelections.value.values.toList()
            // This is true when at least one selection entry is marked completed. An empty
            // selection map gives false and selects the "without any grooming issue" wording.
            val hasCompletedItem = completedItems.any { it.isCompleted }
            if (hasCompletedItem) {
                showCommonAlertDialog(
                    onDismiss = { showCompleteConfirm.value = false },
                    type = DialogType.CONFIRMATION,
                    message = "Are you sure you want to complete this grooming checklist?",
                    confirmButtonText = "Yes",
                    dismissButtonText = "No",
                    onConfirm = {
                        showCompleteConfirm.value = false
                        viewModel.submitChecklist()
                    },
                    onCancel = { showCompleteConfirm.value = false },
                )
            } else {
                showCommonAlertDialog(
                    onDismiss = { showCompleteConfirm.value = false },
                    type = DialogType.CONFIRMATION,
                    message = "Are you sure you want to complete checklist without any grooming issue?",
                    confirmButtonText = "Yes",
                    dismissButtonText = "No",
                    onConfirm = {
                        showCompleteConfirm.value = false
                        viewModel.submitChecklist()
                    },
                    onCancel = { showCompleteConfirm.value = false },
                )
            }
        }

        // The offline bar follows the app's connection state (the screen's ToggleState) and can
        // appear over either the spinner or the main content.
        NetworkStatusOverlay(
            isConnected = isConnected.value,
        )

        // Snackbar display
        SessionExpiredDialog(
            show = showSnackbar.value,
            dashboardViewModel = snackbarState,
            onDismiss = { showSnackbar.value = false },
        )
    }
}

/**
 * GarnoNorItemDetailScreen's call of the content: its arguments line up with the content's
 * parameters by position (the screen names them after what it passes). Values the screen has
 * collected are handed on as the states the content reads.
 */
@Composable
internal fun GarnoNorItemDetailContent(
    userSelectViewModel: UserSelectViewModel,
    currentTime: LocalTime,
    usrselectItemListTime: String,
    branchNames: String?,
    branchName: String?,
    visibilityMap: Map<String, Boolean>,
    usrSlctchckdetailListState: LazyListState,
    dashboardViewModel: DashboardViewModel,
    itemState: Boolean,
    itemDetailState: String,
    baseState: Double,
    dashboardUser: UserDto?,
    state: Map<String, UserTaskItem>,
    checklistItems: List<TimeSlotDisplayInfo>,
    navEvent: String?,
    loadingSubmit: MutableState<Boolean>,
    time: Boolean,
    usrselectchecklistUser: Boolean,
    userSelectUser: ChecklistItemDetailData?,
    branchMap: String,
    selectedEntry: MutableState<String?>,
    inputText: MutableState<String?>,
    isCollapsed: MutableState<Boolean>,
    showSnackbar: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    toggleState: Boolean,
    isBranchChecked: MutableState<Boolean>,
) = GarnoNorItemDetailContent(
    userSelectViewModel, currentTime, usrselectItemListTime, branchNames ?: "", branchName ?: "", visibilityMap,
    usrSlctchckdetailListState, dashboardViewModel, rememberUpdatedState(itemState), rememberUpdatedState(itemDetailState),
    rememberUpdatedState(baseState), rememberUpdatedState(dashboardUser), rememberUpdatedState(state),
    rememberUpdatedState(checklistItems.map { it.startTime }), rememberUpdatedState(navEvent ?: ""), loadingSubmit,
    rememberUpdatedState(time), rememberUpdatedState(usrselectchecklistUser), rememberUpdatedState(userSelectUser),
    rememberUpdatedState(branchMap), selectedEntry, inputText, isCollapsed, showSnackbar, showDialog,
    rememberUpdatedState(toggleState), isBranchChecked,
)
