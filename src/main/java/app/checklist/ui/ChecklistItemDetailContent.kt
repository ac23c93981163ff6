/*
 * Turns the item screen's state into MainContent's arguments. Each card callback takes the item
 * untyped and casts it to ChecklistItemDetailData. It then writes the MutableState flags and
 * values that the screen's dialogs read, so opening a dialog is only a state write here. Callbacks
 * are remembered and rebuilt only when their keys change; for example, onComment and onSelected
 * are rebuilt when timeFiltered changes, so they always search the current list.
 * ImagePreviewDialog shows the chosen photo full screen while its flag and url are both set.
 */
package app.checklist.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import app.menu.SwitchedCallback
import app.screen.MainContent
import app.ui.components.FullScreenImageDialog
import app.viewmodel.SearchViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime

/**
 * The item screen's Scaffold body (ChecklistItemDetailLayout is its compiled form): reads the screen's
 * state, builds the card callbacks that open the screen's dialogs, and hands everything to MainContent.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ChecklistItemDetailContent(
    innerPadding: PaddingValues,
    branchName: String?,
    currentTime: LocalTime,
    viewModel: ChecklistItemDetailViewModel,
    time: String,
    groupKey: String,
    timeSlotListState: LazyListState,
    itemHeight: Dp,
    itemListState: LazyListState,
    timeFiltered: List<ChecklistItemDetailData>,
    cameraPermissionState: PermissionState,
    context: Context,
    mediaPermissionsState: MultiplePermissionsState,
    sharedViewModel: SearchViewModel?,
    onShowSheet: (String) -> Unit,
    showToast: (String) -> Unit,
    expandedSet: SnapshotStateMap<String?, Boolean>,
    user: UserDto?,
    totalProgress: String,
    progress: Double,
    isEditable: Boolean,
    periods: List<TimeSlotDisplayInfo>,
    currentPeriod: String?,
    groups: Map<String?, List<ChecklistItemDetailData>>,
    slotEnded: Boolean,
    isSlotUpcoming: Boolean,
    selectedSlotTime: Any?,
    location: String?,
    isLoading: Boolean,
    errorMsg: String?,
    isGrouped: Boolean,
    isExpandAll: Boolean,
    isMultiLevelGroup: Boolean,
    showCommentDialog: MutableState<Boolean>,
    commentItem: MutableState<String?>,
    commentText: MutableState<String>,
    mediaTargetItem: MutableState<String?>,
    showCameraDialog: MutableState<Boolean>,
    showVideoDialog: MutableState<Boolean>,
    videoUrl: MutableState<String?>,
    showVideoPlayer: MutableState<Boolean>,
    previewImageUrl: MutableState<String?>,
    showImagePreview: MutableState<Boolean>,
    guideImageIndex: MutableIntState,
    guideImages: MutableState<List<String>?>,
    showGuideDialog: MutableState<Boolean>
) {
    // A '+' of the route stands for a space.
    val query = branchName?.replace('+', ' ')
    // The item's id is kept for saving, and the draft is read again from timeFiltered by
    // taskInstanceId. If the item is not found there or has no comment, the field starts empty.
    val onComment: (Any?) -> Unit = remember(timeFiltered) {
        { item ->
            item as ChecklistItemDetailData
            commentItem.value = item.taskInstanceId
            commentText.value = timeFiltered.firstOrNull { it.taskInstanceId == item.taskInstanceId }?.comment ?: ""
            showCommentDialog.value = true
        }
    }
    // Without camera permission only the request is launched and nothing is marked, so the user
    // taps again once permission is granted.
    val onPhoto: (Any?) -> Unit = remember(cameraPermissionState) {
        { item ->
            if (cameraPermissionState.status.isGranted) {
                mediaTargetItem.value = (item as ChecklistItemDetailData).taskInstanceId
                showCameraDialog.value = true
            } else {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }
    // Video needs every permission in mediaPermissionsState. Otherwise all of them are requested
    // and nothing else happens.
    val onVideo: (Any?) -> Unit = remember(context, mediaPermissionsState) {
        { item ->
            if (mediaPermissionsState.allPermissionsGranted) {
                mediaTargetItem.value = (item as ChecklistItemDetailData).taskInstanceId
                showVideoDialog.value = true
            } else {
                mediaPermissionsState.launchMultiplePermissionRequest()
            }
        }
    }
    // The scan goes through the shared search view model; the sheet opens with the item's id.
    val onScanQr: (Any?) -> Unit = remember(sharedViewModel, onShowSheet) {
        // The callback is built once per key pair, and the item's taskInstanceId is the only value
        // passed to the search.
        val search = SwitchedCallback(29, sharedViewModel, onShowSheet)
        val scan: (Any?) -> Unit = { item -> search((item as ChecklistItemDetailData).taskInstanceId) }
        scan
    }
    // A tapped thumbnail plays when it is one of the item's videos, else it is shown full screen.
    val onSelected: (Any?) -> Unit = remember(timeFiltered) {
        { uri ->
            if (timeFiltered.any { it.videoUrls.contains(uri) }) {
                // uri is checked against the videoUrls of every filtered item, so a url listed as
                // a video of any item plays.
                videoUrl.value = uri as String
                showVideoPlayer.value = true
            } else {
                previewImageUrl.value = uri as String
                showImagePreview.value = true
            }
        }
    }
    // This callback is remembered with no keys, so it writes to the state objects it saw in the
    // first composition. index is the position of the tapped guide image, and the dialog opens
    // there.
    val onGuide: (Any?, Any?) -> Unit = remember {
        { item, index ->
            guideImages.value = (item as ChecklistItemDetailData).guideImages
            guideImageIndex.intValue = index as Int
            showGuideDialog.value = true
        }
    }
    // Arguments are positional and must follow MainContent's parameter order. selectedSlotTime
    // must be null or a Pair, or the cast throws. removePhoto gets the photo's position in
    // photoUrls, which is -1 for a url not in the list. itemHeight is passed as its raw dp float.
    MainContent(
        innerPadding, time, user, query, groupKey, totalProgress, progress, isEditable, periods, currentTime,
        currentPeriod, viewModel, timeSlotListState, itemHeight.value, itemListState, groups as Map<Any?, Any?>,
        timeFiltered, slotEnded, isSlotUpcoming, selectedSlotTime as Pair<*, *>?,
        // The cards' role: the user's group names, comma-separated, as canAccess reads them.
        user?.groups?.joinToString(",") { it.groupName } ?: "",
        { viewModel.submitCompletedTask(it as ChecklistItemDetailData) }, onComment, onPhoto, onVideo, onScanQr,
        { item, uri -> (item as ChecklistItemDetailData).let { viewModel.removePhoto(it.taskInstanceId, it.photoUrls.indexOf(uri)) } },
        onSelected, { showToast(it as String) }, isLoading, errorMsg,
        { item, answer -> viewModel.updateYesNoSelection((item as ChecklistItemDetailData).taskInstanceId, answer as String) },
        isGrouped, expandedSet as Map<Any?, Any?>, { viewModel.toggleSection(it as String) }, onGuide,
        isExpandAll, isMultiLevelGroup
    )
}

/** The tapped photo full screen while [show] is set and a url is chosen. */
@Composable
fun ImagePreviewDialog(show: Boolean, imageUrl: String?, onDismiss: () -> Unit) {
    // Both conditions must hold: a set flag with no url shows nothing.
    if (show && imageUrl != null) FullScreenImageDialog(imageUrl, onDismiss)
}
