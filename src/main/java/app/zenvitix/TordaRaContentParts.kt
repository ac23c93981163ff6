/*
 * Builds the list pieces of the store-audit form and its action plan: the top bar, the
 * pull-to-refresh list of item cards, and the buttons those cards use. A photo makes a round trip:
 * createImageUri gives the camera a file in the cache, onPhotoCaptured opens the drawing route for
 * that file and item, and DrawnPhotoEffect later reads the photoUri and itemId keys from the
 * current back stack entry's saved state and removes them. ChecklistScreenContent draws one header
 * item, then for each item either the action plan card, when message is "Action Plan", or the
 * audit card with a Submit button on pending items. The Approve, Done and Checked buttons all go
 * through submitButton, which runs validateAndSubmit.
 */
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

/**
 * Starts with isRefreshing false, and because it is remembered, the same state object survives
 * recomposition, so a flag set on it later is kept.
 */
@Composable
fun rememberRefreshState(): SwipeRefreshState = rememberSwipeRefreshState(isRefreshing = false)

/** A new file in the app's cache for the camera to write, shared through the app's file provider. */
fun createImageUri(context: Context): Uri {
    // createTempFile puts a generated part between the prefix and the suffix, giving a name like
    // audit_<generated>.jpg, so every capture gets a new file; nothing here deletes it.
    val file = File.createTempFile("audit_", ".jpg", context.cacheDir)
    // The authority must match a FileProvider declared as packageName + ".provider", and the cache
    // directory must be in its paths; otherwise getUriForFile throws IllegalArgumentException.
    return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
}

/** The photo just taken goes to the drawing screen, which hands it back to this entry (photoUri, itemId). */
fun NavHostController.onPhotoCaptured(itemId: String?, uri: Uri?) {
    // Navigates only when both values are present, so a cancelled capture (null uri) or an unknown
    // item leaves the current screen as it is.
    if (itemId != null && uri != null) navigate(app.checklist.ui.drawingRoute(uri, itemId))
}

/** The photo the drawing screen hands back to this entry (photoUri, itemId) goes to [onPhoto], once. */
@Composable
fun DrawnPhotoEffect(onPhoto: (itemId: String, photoUri: String) -> Unit) {
    // The owner is a NavBackStackEntry only inside a NavHost destination; anywhere else the safe
    // cast gives null, photoUri stays null and the effect does nothing.
    val entry = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.current as? androidx.navigation.NavBackStackEntry
    // collectAsState makes a newly set photoUri trigger recomposition, which restarts the effect
    // below with the new key.
    val photoUri = entry?.savedStateHandle?.getStateFlow<String?>("photoUri", null)?.collectAsState()?.value
    // Keyed on photoUri, so the effect reruns on each change, including the change back to null
    // after the keys are removed, when the null check skips it.
    androidx.compose.runtime.LaunchedEffect(photoUri) {
        val handle = entry?.savedStateHandle ?: return@LaunchedEffect
        // itemId is read once and not observed, so it must already be in the handle when photoUri
        // arrives, or the photo is not delivered.
        val itemId = handle.get<String>("itemId")
        if (photoUri != null && itemId != null) {
            onPhoto(itemId, photoUri)
            // Removing both keys after the callback sets the photoUri flow back to null, so
            // returning to this screen or recomposing does not deliver the same photo a second
            // time.
            handle.remove<String>("photoUri")
            handle.remove<String>("itemId")
        }
    }
}

/** One tab of the Review / Action Plan pair: its label and its count badge. */
@Composable
fun ReviewTabButton(badgeText: String, label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // The badge is folded into the label, e.g. label "Review" and badgeText "12" give "Review
    // (12)"; the selected tab is black and the other gray, and both stay enabled.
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
    // Remembered here and shared by the card callbacks and the Submit buttons below; it is set by
    // the item checks and cleared when Submit is pressed.
    var validationError by remember { mutableStateOf<String?>(null) }
    // The scaffold's padding goes on the refresh container, so the list starts below the top bar.
    SwipeRefresh(state = refreshState, onRefresh = onRefresh, modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        LazyColumn(state = state, modifier = Modifier.fillMaxSize()) {
            // The header, the tabs, the spinner and the red message line are a single list item,
            // so they scroll away with the cards; the message line shows the first non-null of
            // validationError, subtitle and uiResult's message.
            item {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(title.orEmpty(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // listOfNotNull drops a null description and the filter drops empty strings,
                    // so description "Store A" with an empty date gives just "Store A", not "Store
                    // A | ".
                    Text(listOfNotNull(description, dateText).filter { it.isNotEmpty() }.joinToString(" | "), color = Color.White)
                    // Counts shown as a fraction, e.g. 3 completed of 10 gives "3/10".
                    Text("$completedCount/$totalCount", color = Color.White)
                    // progressPercentage runs from 0 to 100, while the indicator takes 0 to 1, so
                    // 45f is drawn as 0.45.
                    LinearProgressIndicator(progress = { progressPercentage / 100f }, modifier = Modifier.fillMaxWidth())
                }
                TordaRaReviewTabButtons(filterTab, totalItemCount, assignedItemCount, onTabSelected)
                // The spinner is added inside the header while loading, and the cards below are
                // still drawn.
                if (loading) CircularProgressIndicator(Modifier.padding(16.dp))
                (validationError ?: subtitle ?: uiResult?.message)?.let { Text(it, color = Color.Red, modifier = Modifier.padding(16.dp)) }
            }
            // Keys are taskInstanceId values, so rows keep their state when the list changes; two
            // items sharing an id make LazyColumn throw, because keys must be unique.
            itemsIndexed(items, key = { _, item -> item.taskInstanceId }) { index, item ->
                // The action plan's rows (flowType = message): the card of a delegated item, acted on by the responsible groups
                if (message == "Action Plan") {
                    tordaRaItemView(
                        item, onSubmit = { data, _ -> onItemClick?.invoke(data.taskInstanceId) },
                        onImageSelected = null,
                        onRemoveImage = ChecklistItemSelector(allItems, { onCommentItemIdChange(it as String) }, { onCurrentCommentChange(it as String) }, { onShowCommentDialogChange(it as Boolean) }, 1),
                        onReject = { onTakePhoto(it.taskInstanceId) }, onApprove = { _, _ -> },
                        onImageClick = { onSelectedImageUrlChange(it); onShowImageDialogChange(true) },
                        currentUserRole = user?.groups?.firstOrNull()?.groupName.orEmpty(), onCommentChanged = { validationError = it },
                        assignedTo = item.responsibleBy?.joinToString { it.groupName }, deadline = item.actionDeadlineDate,
                        currentUserGroupId = user?.groups?.firstOrNull()?.groupId?.toString().orEmpty(),
                        responsibleUserGroups = item.responsibleBy?.map { it.groupId.toString() }, flowType = message.orEmpty(), displayTab = filterTab,
                    )
                    // Ends this row after the action plan card, so the audit card and its Submit
                    // button are not drawn for action plan rows.
                    return@itemsIndexed
                }
                // The audit card: onEdit marks the item "YES", onAction opens the comment dialog
                // filled with the item's comment (empty when it has none), onSubmit takes a photo
                // only when cameraEnabled and otherwise does nothing, and onAnswer passes the
                // chosen answer on as the new status.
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
                // The audit form's submit of a pending item (the action plan's rows are drawn above):
                // the card's checks, then NO goes to delegation (onFilter) and anything else is submitted (onItemClick)
                if (onItemClick != null && item.status.name == ChecklistItemStatus.Pending.name) {
                    // True when any input type of the item is "YES_NO"; an item with no input
                    // types gives false.
                    val isYesNo = item.inputTypeDefinition.any { it.type == "YES_NO" }
                    // Built again on each recomposition with the item's current yes/no selection,
                    // an empty string when none is chosen, so a press acts on the latest answer; a
                    // null onFilter turns the NO branch into a no-op.
                    val action = ChecklistItemAction(
                        item, isYesNo, item.yesNoSelection.orEmpty(), { error: String -> validationError = error },
                        { id: String -> onFilter?.invoke(id, "NO") }, { data: ChecklistItemDetailData -> onItemClick(data.taskInstanceId) }, 0,
                    )
                    // The click clears the old validationError before running the checks, so only
                    // an error from this press is shown.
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
    // Picks the icon by a case-sensitive substring, so "Take Photo" gets the camera icon, while
    // "Comment" and "photo" get the comment icon.
    val photo = buttonText.contains("Photo")
    // The button is enabled only while canSubmit is true, and a click passes the whole item to
    // onAction.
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
    // Done-type items are labelled "Done" and every other kind "Checked".
    val label = if (isDoneType) "Done" else "Checked"
    // A completed item shows a tick, e.g. "Done ✓", and the button is enabled only when canSubmit
    // and isDonePending are both true.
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

// The action plan card's buttons (tordaRaItemView), as its compiled lambdas draw them (ActionSlotLambda 2-4, ActionToggleLambda)

/** Opens the comment (remark) dialog of the item. */
@Composable
fun commentButton(item: ChecklistItemDetailData, enabled: Boolean, onComment: (String) -> Unit) = SecondaryActionButton(
    text = "Comment", onClick = { onComment(item.taskInstanceId) }, modifier = Modifier, enabled = enabled,
    iconRes = R.drawable.ic_comment, iconDescription = "Comment", containerColor = Color.Black,
)

/** Takes a photo for the item (the camera). */
@Composable
fun rejectButton(item: ChecklistItemDetailData, enabled: Boolean, onPhoto: (ChecklistItemDetailData) -> Unit) = SecondaryActionButton(
    text = "Photo", onClick = { onPhoto(item) }, modifier = Modifier, enabled = enabled,
    iconRes = R.drawable.ic_take_photo, iconDescription = "Take Photo", containerColor = Color.Black,
)

/** The approve flow's Reject of the item. */
@Composable
fun approveUpload(item: ChecklistItemDetailData, enabled: Boolean, onReject: (ChecklistItemDetailData) -> Unit) = SecondaryActionButton(
    text = "Reject", onClick = { onReject(item) }, modifier = Modifier, enabled = enabled,
    iconRes = R.drawable.white_cross, iconDescription = "Mark as Reject", containerColor = Color.Red,
)

/** Approve / Done / Checked: the item's checks, then its submit. */
@Composable
private fun submitButton(
    label: String, iconDescription: String, flowType: String, item: ChecklistItemDetailData, onValidationError: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit, tab: ChecklistTab, enabled: Boolean,
) = SecondaryActionButton(
    text = label, onClick = { validateAndSubmit(flowType, item, onValidationError, onSubmit, tab) }, modifier = Modifier,
    enabled = enabled, iconRes = R.drawable.checked, iconDescription = iconDescription, containerColor = Color.Black,
)

/**
 * Approve, Done and Checked differ only in label and icon description; each click runs
 * validateAndSubmit with the same flowType, item and tab.
 */
@Composable
fun approveButton(
    flowType: String, item: ChecklistItemDetailData, onValidationError: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit, tab: ChecklistTab, enabled: Boolean,
) = submitButton("Approve", "Approve", flowType, item, onValidationError, onSubmit, tab, enabled)

/**
 * Labelled "Done" and described as "Mark as Done"; it shares the checked icon and the black color
 * of submitButton.
 */
@Composable
fun doneButton(
    flowType: String, item: ChecklistItemDetailData, onValidationError: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit, tab: ChecklistTab, enabled: Boolean,
) = submitButton("Done", "Mark as Done", flowType, item, onValidationError, onSubmit, tab, enabled)

/**
 * Labelled "Checked" and described as "Check Item", with the same checks and submit path as
 * Approve and Done.
 */
@Composable
fun checkedButton(
    flowType: String, item: ChecklistItemDetailData, onValidationError: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit, tab: ChecklistTab, enabled: Boolean,
) = submitButton("Checked", "Check Item", flowType, item, onValidationError, onSubmit, tab, enabled)
