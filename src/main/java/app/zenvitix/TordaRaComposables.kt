/*
 * Renders a checklist screen in Jetpack Compose whose state lives with the caller.
 * TordaRaListContent receives the items, dialog flags and callbacks, works out the visible list
 * and progress figures for the selected tab, and passes them down to ChecklistScreenContent.
 * Taking a photo goes through launchCamera, which either starts the camera with a fresh image URI
 * or requests the camera permission and parks the item id; a permission effect then resumes the
 * launch. The camera result callback hands the saved item id and URI to the navigator and then
 * clears the id. TordaRaReviewTabButtons draws one equal-width button per ChecklistTab, each with
 * a zero-padded count badge.
 */
package app.zenvitix

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.getThemeForCompany
import androidx.navigation.NavHostController
import app.checklist2.UiResult
import audit.ChecklistTab
import app.compose.ShowCommentInputDialog
import app.ui.components.FullScreenImageDialog

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun TordaRaListContent(
    navigator: NavHostController,
    dateText: String,
    items: List<ChecklistItemDetailData>,
    loading: Boolean,
    subtitle: String?,
    uiResult: UiResult?,
    user: UserDto?,
    cameraEnabled: Boolean,
    token: String,
    lastAction: Pair<String, String>?,
    onStatusChange: (String, String) -> Unit,
    onItemClick: ((String) -> Unit)?,
    onDelete: (String) -> Unit,
    onOpen: (String) -> Unit,
    onFilter: ((String, String) -> Unit)?,
    onCreate: (String) -> Unit,
    onDismiss: (String) -> Unit,
    showCommentDialog: Boolean,
    onShowCommentDialogChange: (Boolean) -> Unit,
    commentItemId: String?,
    onCommentItemIdChange: (String?) -> Unit,
    currentComment: String,
    onCurrentCommentChange: (String) -> Unit,
    onSubmitComment: (String, String) -> Unit,
    showImageDialog: Boolean,
    onShowImageDialogChange: (Boolean) -> Unit,
    selectedImageUrl: String?,
    onSelectedImageUrlChange: (String?) -> Unit,
    message: String?,
    title: String?,
    description: String?,
    filterTab: ChecklistTab,
    onTabSelected: (ChecklistTab) -> Unit,
    onRefresh: () -> Unit,
    actionState: Pair<String, String>?,
    onActionHandled: (() -> Unit)?
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val refreshState = rememberRefreshState()

    // Both counts come from the full list, not the filtered one, so the tab badges stay the same
    // whichever tab is selected; they are recomputed only when items changes.
    val totalItemCount = remember(items) { items.size }
    val assignedItemCount = remember(items) { items.count { it.responsibleBy != null } }

    // Tab ordinal 0 shows every item and ordinal 1 only items with a non-null responsibleBy; any
    // other ordinal throws. For example, four items with two assigned give four rows on the first
    // tab and two on the second.
    val displayedItems = remember(items, filterTab) {
        when (filterTab.ordinal) {
            0 -> items
            1 -> items.filter { it.responsibleBy != null }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // These are saved with rememberSaveable so the pending URI and item id survive the activity
    // being recreated while the camera app is in front; the result callback reads both.
    val cameraUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val currentItemId = rememberSaveable { mutableStateOf<String?>(null) }
    val cameraPermission = rememberPermissionState(android.Manifest.permission.CAMERA)

    // Remembered without keys, so the theme is looked up once and kept for as long as this
    // composable stays in the composition.
    val theme = remember { getThemeForCompany() }

    // Every plus sign becomes a space, so "a+b" is shown as "a b".
    val decodedDateText = dateText.replace('+', ' ')

    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        // Pass the captured photo on only if it was taken successfully
        if (success) {
            navigator.onPhotoCaptured(currentItemId.value, cameraUri.value)
        }
        // Cleared on success and failure alike, so the permission effect below finds no pending id
        // and does not start the camera again for an old item.
        currentItemId.value = null
    }

    // Opens the camera for the pending item once the permission is granted
    LaunchedEffect(cameraPermission.status) {
        // Keyed on the permission status, so this runs on first composition and after each status
        // change; it acts only when a pending item id is also set, as launchCamera does before
        // requesting the permission.
        val pendingItemId = currentItemId.value
        if (cameraPermission.status.isGranted && pendingItemId != null) {
            launchCamera(cameraPermission, context, cameraLauncher, cameraUri, currentItemId, pendingItemId)
        }
    }

    // Holds the millisecond time of the latest programmatic scroll; both scroll effects below
    // write it.
    val lastScrollTime = remember { mutableStateOf(0L) }

    // Scroll to top when new record is added
    LaunchedEffect(actionState) {
        // The scroll is skipped on an empty list. onActionHandled is still called so the action
        // does not stay pending.
        if (actionState != null) {
            if (displayedItems.isNotEmpty()) {
                listState.animateScrollToItem(0)
                lastScrollTime.value = System.currentTimeMillis()
            }
            onActionHandled?.invoke()
        }
    }

    // Scroll to top when filters change
    LaunchedEffect(displayedItems, filterTab) {
        // Skipped while an action is pending, so only the action effect scrolls the list, with its
        // animation, and the two effects do not both move it.
        if (actionState == null && displayedItems.isNotEmpty()) {
            listState.scrollToItem(0)
            lastScrollTime.value = System.currentTimeMillis()
        }
    }

    // Status counts calculation
    val (completedCount, totalCount, progressPercentage) = remember(filterTab, items) {
        val total: Int
        val completed: Int
        // On tab 0 an item counts as completed when its status is anything but Pending; on tab 1
        // only assigned items count, and only with status Completed. With A assigned and
        // Completed, B unassigned and Completed, and C assigned and Pending, tab 0 gives 2 of 3
        // and tab 1 gives 1 of 2.
        when (filterTab.ordinal) {
            0 -> {
                total = items.size
                completed = items.count { it.status != ChecklistItemStatus.Pending }
            }
            1 -> {
                total = items.filter { it.responsibleBy != null }.size
                completed = items.count { it.status == ChecklistItemStatus.Completed && it.responsibleBy != null }
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Guarded on total so an empty tab yields 0 rather than NaN from 0f/0; 2 completed of 3
        // gives about 66.67.
        val percentage = if (total > 0) {
            (completed.toFloat() / total) * 100
        } else {
            0f
        }
        Triple(completed, total, percentage)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so it sits beneath the Scaffold, whose transparent container colour lets
        // this background show through.
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The filtered list goes down as items and the unfiltered one as allItems; photo requests
        // from rows go through launchCamera with the same saved state that the permission effect
        // reads.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { TordaRaTopBar(navigator) },
            containerColor = Color.Transparent
        ) { paddingValues ->
            ChecklistScreenContent(
                paddingValues = paddingValues,
                refreshState = refreshState,
                onRefresh = onRefresh,
                uiResult = uiResult,
                cameraEnabled = cameraEnabled,
                filterTab = filterTab,
                totalItemCount = totalItemCount,
                assignedItemCount = assignedItemCount,
                onTabSelected = onTabSelected,
                loading = loading,
                subtitle = subtitle,
                items = displayedItems,
                dateText = decodedDateText,
                description = description,
                title = title,
                completedCount = completedCount,
                totalCount = totalCount,
                progressPercentage = progressPercentage,
                state = listState,
                user = user,
                message = message,
                onTakePhoto = { itemId ->
                    launchCamera(cameraPermission, context, cameraLauncher, cameraUri, currentItemId, itemId)
                },
                onStatusChange = onStatusChange,
                onItemClick = onItemClick,
                allItems = items,
                onCommentItemIdChange = onCommentItemIdChange,
                onCurrentCommentChange = onCurrentCommentChange,
                onShowCommentDialogChange = onShowCommentDialogChange,
                onFilter = onFilter,
                onSelectedImageUrlChange = onSelectedImageUrlChange,
                onShowImageDialogChange = onShowImageDialogChange,
                token = token
            )
        }

        // Shown only when the flag is set and a URL is present; dismissing resets both, so a later
        // open starts clean.
        if (showImageDialog && selectedImageUrl != null) {
            FullScreenImageDialog(
                imageUrl = selectedImageUrl,
                onDismiss = {
                    onShowImageDialogChange(false)
                    onSelectedImageUrlChange(null)
                }
            )
        }
        // Submitting sends the item id captured in this composition along with the typed comment,
        // then closes the dialog and clears the id; dismissing only closes the dialog and clears
        // the id.
        if (showCommentDialog && commentItemId != null) {
            ShowCommentInputDialog(
                true,
                onDismissRequest = {
                    onShowCommentDialogChange(false)
                    onCommentItemIdChange(null)
                },
                content = { comment: String ->
                    onSubmitComment(commentItemId, comment)
                    onShowCommentDialogChange(false)
                    onCommentItemIdChange(null)
                },
                text = currentComment
            )
        }
    }
}

/**
 * Starts a capture for itemId or, without the permission, prepares one. The URI and item id are
 * written to the saved state before the launch so the result callback can read them. Any exception
 * from building the URI or from launching is logged and reported with a toast; when createImageUri
 * throws, the saved values are left as they were.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun launchCamera(
    cameraPermission: PermissionState,
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraUri: MutableState<Uri?>,
    currentItemId: MutableState<String?>,
    itemId: String?
) {
    if (cameraPermission.status.isGranted) {
        try {
            val uri = createImageUri(context)
            cameraUri.value = uri
            currentItemId.value = itemId
            cameraLauncher.launch(uri)
            Log.d("Camera", "Launching camera for item: $itemId with URI: $uri")
        } catch (e: Exception) {
            Log.e("Camera", "Failed to create image URI: ${e.message}")
            Toast.makeText(context, "Failed to prepare camera. Please try again.", Toast.LENGTH_LONG).show()
        }
    } else {
        // When permission is missing, the item id is stored and the permission is requested, so the
        // permission effect can open the camera for this item once it is granted.
        currentItemId.value = itemId
        cameraPermission.launchPermissionRequest()
    }
}

/**
 * Lays out one button per ChecklistTab value, each with weight 1f so they share the row width
 * equally, with 8dp of spacing between them.
 */
@Composable
fun TordaRaReviewTabButtons(
    selectedTab: ChecklistTab,
    pendingCount: Int,
    completedCount: Int,
    onTabSelected: (ChecklistTab) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(50))
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        ChecklistTab.values().forEach { tab ->
            val isSelected = tab == selectedTab
            // Ordinal 0 is labelled Review and shows pendingCount, ordinal 1 is labelled Action
            // Plan and shows completedCount; any further tab value throws.
            val label = when (tab.ordinal) {
                0 -> "Review"
                1 -> "Action Plan"
                else -> throw NoWhenBranchMatchedException()
            }
            val count = when (tab.ordinal) {
                0 -> pendingCount
                1 -> completedCount
                else -> throw NoWhenBranchMatchedException()
            }

            // The badge is padded to at least two digits: 5 becomes "05", while 12 and 123 stay as
            // they are.
            ReviewTabButton(
                badgeText = count.toString().padStart(2, '0'),
                label = label,
                selected = isSelected,
                onClick = { onTabSelected(tab) },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
