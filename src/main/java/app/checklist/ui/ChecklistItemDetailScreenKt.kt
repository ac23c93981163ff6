/*
 * Renders the detail screen for one checklist and wires its state, side effects and dialogs
 * together. Values from ChecklistItemDetailViewModel and DashboardViewModel are collected as
 * Compose state and handed, with the screen's own remembered MutableState holders, to
 * ChecklistItemDetailContent. The dialogs drawn after the Scaffold read those same holders, so
 * setting a holder's value shows or hides its dialog. Side effects live in small composables: one
 * loads items per index and category, one reads a photo result on each resume, one feeds QR scan
 * results to the view model and then clears them, and one shows submit success or error alerts.
 * Camera and video capture check runtime permissions, and a denial shows an alert that can open
 * the app's system settings page.
 */
package app.checklist.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import java.time.LocalTime
import java.time.ZoneId
import elmemex.coolplanet.data.dto.UserDto
import app.ui.components.BackgroundImage
import app.ui.components.showCommonAlertDialog
import app.ui.components.DialogType
import app.ui.components.FileUploadOverlay
import app.ui.components.NetworkStatusOverlay
import app.compose.ShowCommentInputDialog
import app.compose.CustomCameraDialog
import app.compose.ShowCustomVideoCameraDialog
import app.compose.FullScreenVideoPlayerDialog
import app.compose.GuideImageDialog
import app.checklist2.ErrorResult
import app.checklist2.ToggleState
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import app.viewmodel.DashboardViewModel
import app.viewmodel.QrScanResult
import app.viewmodel.SearchViewModel

/**
 * Builds the screen from navigation arguments. In rawData-derived headerText and in time, each '+'
 * becomes a space before use. Each collectAsState below recomposes the screen whenever its source
 * emits.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun ChecklistItemDetailScreen(
    navController: NavHostController,
    itemIndex: Int,
    rawData: String,
    time: String,
    headerText: String?,
    sharedViewModel: SearchViewModel?,
    onShowSheet: (String) -> Unit,
    viewModel: ChecklistItemDetailViewModel = hiltViewModel(),
    dashboardviewModel: DashboardViewModel,
    filteredItems: List<Int>,
    initialSelectedGroupKey: String,
    selectedSegment: ToggleState,
    sessionStore: String?
) {

    val theme by viewModel.theme.collectAsState()
    val context = LocalContext.current

    val location by viewModel.locationName.collectAsState()
    val groups by viewModel.groupedItems.collectAsState()
    val timeFiltered by viewModel.filteredItems.collectAsState()
    val periods by viewModel.timeSlots.collectAsState()
    val currentPeriod by viewModel.selectedTimeSlot.collectAsState()
    val dialogCounts by viewModel.showDialog.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val progress by viewModel.completionPercentage.collectAsState()
    val errorMsg by viewModel.error.collectAsState()
    // Only a UiResult from statusMessage is drawn, as the upload overlay near the end of the Box.
    val locationNameFlow by viewModel.statusMessage.collectAsState()

    // The cast gives user the UserDto type, so its branches can be read when deriving branchName.
    val user by dashboardviewModel.detailFlow.collectAsState() as State<UserDto?>

    val slotEnded by viewModel.isSlotEnded.collectAsState()
    // Connection state comes from the toggle passed in, not from a view model, and drives
    // NetworkStatusOverlay.
    val isConnected by selectedSegment.state.collectAsState()

    val statusDialog by dashboardviewModel.dialogFlow.collectAsState()

    // Unlike the other flows, this one is collected only while the lifecycle is at least STARTED.
    val confirmDialog by dashboardviewModel.confirmFlow.collectAsStateWithLifecycle()

    val isSlotUpcoming by viewModel.isSlotUpcoming.collectAsState()
    val selectedSlotTime by viewModel.selectedItem.collectAsState()
    val totalProgress by viewModel.progressText.collectAsState()
    val refreshFailure by viewModel.refreshError.collectAsState()
    val hasMultiFill by viewModel.isGrouped.collectAsState()
    val canExpand by viewModel.isMultiLevelGroup.collectAsState()
    // Passed through as is rather than collected, so reading it here does not recompose the
    // screen.
    val expandedSet = viewModel.expandedGroups
    val isExpanded by viewModel.isExpandAll.collectAsState()

    // Set by the SessionTimeoutEffect callback and cleared when SessionExpiredDialog is dismissed.
    var showSessionDialog by remember { mutableStateOf(false) }
    // These are kept as MutableState objects rather than delegated vars, so
    // ChecklistItemDetailContent and the dialogs below share one holder and any side can flip it.
    val showCommentDialog = remember { mutableStateOf(false) }
    val commentItem = remember { mutableStateOf<String?>(null) }
    val commentText = remember { mutableStateOf("") }
    var guideUrl: String? by remember { mutableStateOf(null) }
    var guideTitle: String? by remember { mutableStateOf(null) }
    val showImagePreview = remember { mutableStateOf(false) }
    val showGuideDialog = remember { mutableStateOf(false) }
    val previewImageUrl = remember { mutableStateOf<String?>(null) }
    val guideImages = remember { mutableStateOf<List<String>?>(null) }
    val guideImageIndex = remember { mutableIntStateOf(0) }
    val showCameraDialog = remember { mutableStateOf(false) }
    val showVideoDialog = remember { mutableStateOf(false) }
    val mediaTargetItem = remember { mutableStateOf<String?>(null) }
    // Both permission callbacks fill permissionMessage and then raise this flag.
    var showPermissionDialog by remember { mutableStateOf(false) }
    var permissionMessage by remember { mutableStateOf("") }
    val videoUrl = remember { mutableStateOf<String?>(null) }
    val showVideoPlayer = remember { mutableStateOf(false) }

    val itemHeight = 52.dp
    val itemListState = rememberLazyListState()
    val timeSlotListState = rememberLazyListState()

    // The callback runs after the user answers the request, and only a denial acts.
    val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA) { granted ->
        if (!granted) {
            permissionMessage = "Camera permission is required to capture photos."
            showPermissionDialog = true
        }
    }

    val perms = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    // Every requested permission must be granted; for example, camera granted but microphone
    // denied still shows the video message.
    val mediaPermissionsState = rememberMultiplePermissionsState(perms) { result ->
        if (!result.values.all { it }) {
            permissionMessage = "Camera and microphone permissions are required to record videos."
            showPermissionDialog = true
        }
    }

    // A blank or missing header falls back to "NONE"
    val category = headerText?.replace('+', ' ')?.takeUnless { it.isBlank() } ?: "NONE"
    // For example, "Morning+Shift" becomes "Morning Shift".
    val formattedTime = time.replace('+', ' ')

    // Without a stored branch, use the user's branch that matches the first filtered id
    val branchName = remember(user, filteredItems, sessionStore) {
        // A stored session value wins. Otherwise, with filteredItems [12, 7], the name of the
        // user's branch whose branchId is 12 is used. If no branch matches, the result is null.
        sessionStore ?: user?.branches
            ?.firstOrNull { it.branchId == filteredItems.firstOrNull() }
            ?.branchName
    }

    // Remembered once, so this time does not advance while the screen stays composed. It is read
    // in the Asia/Colombo zone, not the device zone.
    val currentTime = remember { LocalTime.now(ZoneId.of("Asia/Colombo")) }

    // Keyed on context, so the same lambda is passed down across recompositions.
    val showToast: (String) -> Unit = remember(context) {
        { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    DashboardStateEffect(navController, statusDialog, dashboardviewModel)
    SessionTimeoutEffect(user, confirmDialog) { showSessionDialog = true }
    TimeSlotScrollEffect(currentPeriod, periods, timeSlotListState)
    PhotoResultEffect(navController, viewModel)
    UploadStatusEffect(locationNameFlow)
    InitialLoadEffect(itemIndex, category, rawData, filteredItems, viewModel, formattedTime)
    // A new flattened list is built on every recomposition, and QrScanEffect passes the current
    // one to onQrScanned.
    QrScanEffect(sharedViewModel, groups.values.flatten(), viewModel)
    SubmissionStatusEffect(refreshFailure, viewModel)

    // Children are stacked in order, so the dialogs and overlays after the Scaffold draw above the
    // list.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        BackgroundImage(theme)

        // The transparent container lets BackgroundImage show through the whole screen.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                ChecklistTopBar(navController)
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            ChecklistItemDetailContent(
                innerPadding,
                branchName,
                currentTime,
                viewModel,
                formattedTime,
                initialSelectedGroupKey,
                timeSlotListState,
                itemHeight,
                itemListState,
                timeFiltered,
                cameraPermissionState,
                context,
                mediaPermissionsState,
                sharedViewModel,
                onShowSheet,
                showToast,
                expandedSet,
                user,
                totalProgress,
                progress,
                dialogCounts,
                periods,
                currentPeriod,
                groups,
                slotEnded,
                isSlotUpcoming,
                selectedSlotTime,
                location,
                isLoading,
                errorMsg,
                hasMultiFill,
                isExpanded,
                canExpand,
                showCommentDialog,
                commentItem,
                commentText,
                mediaTargetItem,
                showCameraDialog,
                showVideoDialog,
                videoUrl,
                showVideoPlayer,
                previewImageUrl,
                showImagePreview,
                guideImageIndex,
                guideImages,
                showGuideDialog
            )
        }

        if (showCameraDialog.value) {
            CustomCameraDialog.show(
                { showCameraDialog.value = false },
                { photoPath: String ->
                    showCameraDialog.value = false
                    // The camera dialog closes first, then the preview screen gets the photo path
                    // and the target item. The result comes back through PhotoResultEffect when
                    // this screen resumes.
                    navController.navigate(photoPreviewRoute(photoPath, mediaTargetItem.value))
                }
            , currentComposer, 0)
        }

        if (showVideoDialog.value) {
            ShowCustomVideoCameraDialog(
                { showVideoDialog.value = false },
                { videoUri: Uri ->
                    showVideoDialog.value = false
                    // If no target item is set, the recorded video is dropped.
                    mediaTargetItem.value?.let { viewModel.attachVideo(it, videoUri.toString()) }
                }
            )
        }

        // Both the flag and a URL are needed, so the non-null assertion below holds within this
        // branch.
        if (showVideoPlayer.value && videoUrl.value != null) {
            FullScreenVideoPlayerDialog.show(
                videoUrl.value!!,
                {
                    // Clearing both values ensures that a stale URL cannot reopen the player.
                    showVideoPlayer.value = false
                    videoUrl.value = null
                }
            , currentComposer, 0)
        }

        // Always composed, because visibility is passed as the first argument instead of an if
        // around the call.
        GuideImageDialog.show(
            showGuideDialog.value,
            { showGuideDialog.value = false },
            { imageUrl: String ->
                previewImageUrl.value = imageUrl
                // The guide dialog is not closed here, so the preview opens on top of it.
                showImagePreview.value = true
            },
            guideImageIndex.intValue,
            guideImages.value
        , currentComposer, 0)

        ImagePreviewDialog(
            showImagePreview.value,
            previewImageUrl.value,
            {
                showImagePreview.value = false
                // Clearing the URL on dismiss keeps an old image from showing the next time the
                // preview opens.
                previewImageUrl.value = null
            }
        )

        // Shown only while an item is targeted, even if the flag alone is true.
        ShowCommentInputDialog(
            showCommentDialog.value && commentItem.value != null,
            {
                showCommentDialog.value = false
                commentItem.value = null
            },
            { comment: String ->
                commentItem.value?.let { viewModel.submitComment(it, comment) }
                // Submitting hides the dialog but leaves commentItem set, whereas dismissing
                // clears both.
                showCommentDialog.value = false
            },
            commentText.value
        )

        (locationNameFlow as? UiResult)?.let { FileUploadOverlay(it) }
        NetworkStatusOverlay(isConnected)

        // The callback only hides the dialog; dashboardviewModel handles what the dialog itself
        // does.
        SessionExpiredDialog(showSessionDialog, dashboardviewModel) { showSessionDialog = false }

        if (showPermissionDialog) {
            showCommonAlertDialog(
                { showPermissionDialog = false },
                DialogType.ATTENTION,
                permissionMessage,
                "OK",
                "Cancel",
                {
                    showPermissionDialog = false
                    // Opens the system settings page for this app's package, where the denied
                    // permissions can be granted by hand.
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                    )
                },
                { showPermissionDialog = false }
            )
        }
    }
}

@Composable
fun InitialLoadEffect(
    itemIndex: Int,
    category: String,
    rawData: String,
    filteredItems: List<Int>,
    viewModel: ChecklistItemDetailViewModel,
    time: String
) {
    // Keyed only on itemIndex and category, so a change in rawData, filteredItems or time alone
    // does not reload; a key change cancels the running load and starts a new one.
    LaunchedEffect(itemIndex, category) {
        viewModel.loadItems(itemIndex, category, rawData, filteredItems, time)
    }
}

@Composable
fun PhotoResultEffect(navController: NavHostController, viewModel: ChecklistItemDetailViewModel) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is registered again if the lifecycle owner or navController changes, and
    // onDispose removes the old one.
    DisposableEffect(lifecycleOwner, navController) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Adding an observer to an already resumed lifecycle delivers ON_RESUME at once,
                // so a pending photo result is also read right after registration.
                viewModel.consumePhotoResult(navController)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun QrScanEffect(
    sharedViewModel: SearchViewModel?,
    items: List<*>,
    viewModel: ChecklistItemDetailViewModel
) {
    // With no shared view model, nothing is collected and no scan is handled.
    if (sharedViewModel != null) {
        val scanResultState = sharedViewModel.queryState.collectAsState()
        val scanResult: QrScanResult? = scanResultState.value as QrScanResult?
        LaunchedEffect(scanResult) {
            // A null value ends the effect early. This happens on first composition and again
            // after the reset below changes the key.
            val result = scanResultState.value as QrScanResult? ?: return@LaunchedEffect
            viewModel.onQrScanned(result, items)
            // Both the state and the query are cleared, so the same scan is not handed to
            // onQrScanned a second time.
            sharedViewModel.queryState.value = null
            sharedViewModel.query = null
        }
    }
}

@Composable
fun SubmissionStatusEffect(status: UiResult?, viewModel: ChecklistItemDetailViewModel) {
    // The alert is shown on every recomposition while the status holds a result. Dismissing calls
    // clearSubmissionStatus, and any other value shows nothing.
    when (status) {
        is SuccessResult -> {
            showCommonAlertDialog(
                { viewModel.clearSubmissionStatus() },
                DialogType.SUCCESS,
                "Task submitted successfully!"
            )
        }

        is ErrorResult -> {
            showCommonAlertDialog(
                { viewModel.clearSubmissionStatus() },
                DialogType.ERROR,
                status.message ?: "An unknown error occurred."
            )
        }

        else -> {}
    }
}
