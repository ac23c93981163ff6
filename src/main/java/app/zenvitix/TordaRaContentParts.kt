package app.zenvitix

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.navigation.NavHostController
import app.checklist2.UiResult
import app.ui.components.SecondaryActionButton
import audit.ChecklistTab
import coil.compose.AsyncImage
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserDto
import java.io.File

// The audit form's and the action plan's list pieces TordaRaListContent and the cards call (new, written from their calls).

/** The store-audit screens' top bar (back, home). */
@Composable
fun TordaRaTopBar(navigator: NavHostController) = app.tordara.ScreenContent(navigator)

@Composable
fun rememberRefreshState(): SwipeRefreshState = rememberSwipeRefreshState(isRefreshing = false)

/** A new file in the app's cache for the camera to write, shared through the app's file provider. */
fun createImageUri(context: Context): Uri {
    val file = File.createTempFile("audit_", ".jpg", context.cacheDir)
    return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
}

/** The photo just taken goes to the drawing screen, which hands it back to this entry (photoUri, itemId). */
fun NavHostController.onPhotoCaptured(itemId: String?, uri: Uri?) {
    // The camera's file is the content Uri it was given (photoPreviewRoute takes a file path)
    if (itemId != null && uri != null) navigate("drawing_screen/" + Uri.encode(uri.toString()) + "/" + itemId)
}

/** The photo the drawing screen hands back to this entry (photoUri, itemId) goes to [onPhoto], once. */
@Composable
fun DrawnPhotoEffect(onPhoto: (itemId: String, photoUri: String) -> Unit) {
    val entry = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.current as? androidx.navigation.NavBackStackEntry
    val photoUri = entry?.savedStateHandle?.getStateFlow<String?>("photoUri", null)?.collectAsState()?.value
    androidx.compose.runtime.LaunchedEffect(photoUri) {
        val handle = entry?.savedStateHandle ?: return@LaunchedEffect
        val itemId = handle.get<String>("itemId")
        if (photoUri != null && itemId != null) {
            onPhoto(itemId, photoUri)
            handle.remove<String>("photoUri")
            handle.remove<String>("itemId")
        }
    }
}

/** One tab of the Review / Action Plan pair: its label and its count badge. */
@Composable
fun ReviewTabButton(badgeText: String, label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    SecondaryActionButton(
        text = "$label ($badgeText)", onClick = onClick, modifier = modifier, enabled = true, iconRes = null,
        iconDescription = label, containerColor = if (selected) Color.Black else Color.Gray,
    )
}

/** The list under the top bar: header, tabs, progress, then one card per item (pull to refresh). */
@Composable
fun ChecklistScreenContent(
    paddingValues: PaddingValues, refreshState: SwipeRefreshState, onRefresh: () -> Unit, uiResult: UiResult?,
    cameraEnabled: Boolean, filterTab: ChecklistTab, totalItemCount: Int, assignedItemCount: Int,
    onTabSelected: (ChecklistTab) -> Unit, loading: Boolean, subtitle: String?, items: List<ChecklistItemDetailData>,
    dateText: String, description: String?, title: String?, completedCount: Int, totalCount: Int,
    progressPercentage: Float, state: LazyListState, user: UserDto?, message: String?, onTakePhoto: (String) -> Unit,
    onStatusChange: (String, String) -> Unit, onItemClick: ((String) -> Unit)?, allItems: List<ChecklistItemDetailData>,
    onCommentItemIdChange: (String?) -> Unit, onCurrentCommentChange: (String) -> Unit,
    onShowCommentDialogChange: (Boolean) -> Unit, onFilter: ((String, String) -> Unit)?,
    onSelectedImageUrlChange: (String?) -> Unit, onShowImageDialogChange: (Boolean) -> Unit, token: String,
) {
    var validationError by remember { mutableStateOf<String?>(null) }
    SwipeRefresh(state = refreshState, onRefresh = onRefresh, modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        LazyColumn(state = state, modifier = Modifier.fillMaxSize()) {
            item {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(title.orEmpty(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(listOfNotNull(description, dateText).filter { it.isNotEmpty() }.joinToString(" | "), color = Color.White)
                    Text("$completedCount/$totalCount", color = Color.White)
                    LinearProgressIndicator(progress = { progressPercentage / 100f }, modifier = Modifier.fillMaxWidth())
                }
                TordaRaReviewTabButtons(filterTab, totalItemCount, assignedItemCount, onTabSelected)
                if (loading) CircularProgressIndicator(Modifier.padding(16.dp))
                (validationError ?: subtitle ?: uiResult?.message)?.let { Text(it, color = Color.Red, modifier = Modifier.padding(16.dp)) }
            }
            itemsIndexed(items, key = { _, item -> item.taskInstanceId }) { index, item ->
                renderChecklistItem(
                    index, item,
                    onEdit = { onStatusChange(it.taskInstanceId, "YES") },
                    onAction = {
                        onCommentItemIdChange(it.taskInstanceId)
                        onCurrentCommentChange(it.comment.orEmpty())
                        onShowCommentDialogChange(true)
                    },
                    onSubmit = { if (cameraEnabled) onTakePhoto(it.taskInstanceId) },
                    onPhotoAction = null,
                    onPhotoClick = {
                        onSelectedImageUrlChange(it)
                        onShowImageDialogChange(true)
                    },
                    onDelete = {},
                    onAnswer = { data, answer -> onStatusChange(data.taskInstanceId, answer) },
                    selectedAnswer = item.yesNoSelection,
                    onLongClick = {},
                    assignedTo = item.responsibleBy?.joinToString { it.groupName },
                    deadline = item.actionDeadlineDate,
                    extra = message,
                    historyOverride = null,
                )
                // A pending item's submit (the audit form: the item; the action plan: the plan's answered items):
                // the card's checks, then NO goes to delegation (onFilter) and anything else is submitted (onItemClick)
                if (onItemClick != null && item.status.name == ChecklistItemStatus.Pending.name) {
                    val isYesNo = item.inputTypeDefinition.any { it.type == "YES_NO" }
                    val action = ChecklistItemAction(
                        item, isYesNo, item.yesNoSelection.orEmpty(), { error: String -> validationError = error },
                        { id: String -> onFilter?.invoke(id, "NO") }, { data: ChecklistItemDetailData -> onItemClick(data.taskInstanceId) }, 0,
                    )
                    SecondaryActionButton(
                        text = "Submit", onClick = { validationError = null; action.invoke() }, modifier = Modifier.padding(horizontal = 16.dp),
                        enabled = true, iconRes = null, iconDescription = "Submit", containerColor = Color.Black,
                    )
                }
            }
        }
    }
}

/** One action button of a card (comment, photo). */
@Composable
fun ActionSlot(
    onAction: (ChecklistItemDetailData) -> Unit, data: ChecklistItemDetailData, imageUris: List<String>,
    canSubmit: Boolean, buttonText: String,
) {
    val photo = buttonText.contains("Photo")
    SecondaryActionButton(
        text = buttonText, onClick = { onAction(data) }, modifier = Modifier, enabled = canSubmit,
        iconRes = if (photo) R.drawable.ic_take_photo else R.drawable.ic_comment, iconDescription = buttonText,
        containerColor = Color.Black,
    )
}

/** The DONE / CHECKED button of a card: marks the item (onEdit) while it is pending. */
@Composable
fun ActionToggle(
    isDoneType: Boolean, isDonePending: Boolean, isDoneCompleted: Boolean, canSubmit: Boolean, isPhotoType: Boolean,
    photoPending: Boolean, photoCompleted: Boolean, photoPreview: List<String>,
    onEdit: (ChecklistItemDetailData) -> Unit, onLongClick: (String) -> Unit, onDelete: (String) -> Unit,
    item: ChecklistItemDetailData,
) {
    val label = if (isDoneType) "Done" else "Checked"
    SecondaryActionButton(
        text = if (isDoneCompleted) "$label ✓" else label, onClick = { onEdit(item) }, modifier = Modifier,
        enabled = canSubmit && isDonePending, iconRes = null, iconDescription = label, containerColor = Color.Black,
    )
}

/** The card's row of captured photos: a tap opens one. */
fun photoAction(
    imageUris: List<String>, onPhotoClick: (String) -> Unit, canSubmit: Boolean, data: ChecklistItemDetailData,
    onPhotoAction: ((String, ChecklistItemDetailData) -> Unit)?,
): LazyListScope.() -> Unit = {
    items(imageUris) { uri ->
        AsyncImage(
            model = uri, contentDescription = "Captured Image",
            modifier = Modifier.size(64.dp).clickable { onPhotoClick(uri) },
        )
    }
}
