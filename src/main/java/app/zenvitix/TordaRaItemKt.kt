/*
 * Renders one checklist or action-plan item as a Compose card, and separately checks an item's
 * mandatory inputs before handing it to a submit callback. The card reads the item's input-type
 * definitions into capability flags. It then combines item status, flow type, display tab and the
 * user's group into one actionsEnabled decision, which gates every action button and is also
 * passed to the photo strip. The card only lays out the item and forwards the caller's callbacks
 * to the button composables, keeping no state beyond remembered values. validateAndSubmit is
 * independent of the card and either reports one error message or calls onSubmit, never both.
 */
package app.zenvitix

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checklist2.DateUtils
import audit.ChecklistTab
import theme.TextPrimary
import theme.TextSecondary
import app.ui.components.StatusBadge
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import java.text.DecimalFormat

/**
 * Builds the card from top to bottom: status header, numbered description, optional assignment
 * panel, submission history, captured images, and finally a row of action buttons outside the
 * REVIEW tab. Callbacks are only forwarded to child composables; none is invoked directly here.
 */
@Composable
fun tordaRaItemView(
    taskItem: ChecklistItemDetailData,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit,
    onImageSelected: ((ChecklistItemDetailData) -> Unit)?,
    onRemoveImage: (String) -> Unit,
    onReject: (ChecklistItemDetailData) -> Unit,
    onApprove: (ChecklistItemDetailData, ChecklistTab) -> Unit,
    onImageClick: (String) -> Unit,
    currentUserRole: String,
    onCommentChanged: (String) -> Unit,
    assignedTo: String?,
    deadline: String?,
    currentUserGroupId: String,
    responsibleUserGroups: List<String>?,
    flowType: String,
    displayTab: ChecklistTab
) {
    val inputTypes = taskItem.inputTypeDefinition

    // Each flag matches the type string exactly, so a definition typed "checked" in lower case
    // sets none of them, and an empty definition list leaves all five false.
    val canMarkChecked = inputTypes.any { it.type == "CHECKED" }
    val canMarkDone = inputTypes.any { it.type == "DONE" }
    val canApprove = inputTypes.any { it.type == "APPROVE" }
    val canEnterText = inputTypes.any { it.type == "TEXT" }
    val canCapturePhoto = inputTypes.any { it.type == "PHOTO" }


    // Group IDs allowed to approve
    val approverGroupIds = listOf("8", "3", "5", "2", "9", "1")

    // Keyed on status, responsible groups, user group, flow type and tab, so the decision and its
    // debug logs are recomputed only when one of these changes, not on every recomposition. Only
    // two combinations can yield true: an "Action Plan" item in pendingAction for a responsible
    // user, and an "Action Plan Approve" item in approvalPending for a user whose group is in
    // approverGroupIds.
    val actionsEnabled = remember(taskItem.status, responsibleUserGroups, currentUserGroupId, flowType, displayTab) {
        Log.d("ActionPlanDebug", "--- Evaluating Actions Enabled ---")
        Log.d("ActionPlanDebug", "Item Status: ${taskItem.status.name}")
        Log.d("ActionPlanDebug", "Item Type: $flowType")
        Log.d("ActionPlanDebug", "Current User Group ID: $currentUserGroupId")
        Log.d("ActionPlanDebug", "Responsible Groups: $responsibleUserGroups")
        Log.d("ActionPlanDebug", "Display Tab: $displayTab")
        Log.d("ActionPlanDebug", "Approval Groups: $approverGroupIds")

        // The REVIEW tab is read-only, so this check comes before every status test.
        if (displayTab == ChecklistTab.REVIEW) {
            Log.d("ActionPlanDebug", "Result: FALSE (Tab is REVIEW)")
            false
        } else {
            // Matches on the enum name rather than the value; any status not listed below, and any
            // flow type other than the two action-plan strings, ends in false.
            when (taskItem.status.name) {
                ChecklistItemStatus.pending.name -> {
                    Log.d("ActionPlanDebug", "Status matched: PENDING")
                    Log.d("ActionPlanDebug", "Result: FALSE (Pending tasks are always disabled)")
                    false
                }
                ChecklistItemStatus.pendingAction.name -> {
                    Log.d("ActionPlanDebug", "Status matched: PENDING_ACTION")
                    when (flowType) {
                        "Action Plan" -> {
                            // A null group list counts as not responsible. Example: groups ["4",
                            // "7"] with currentUserGroupId "7" gives true, while "5" gives false.
                            val isResponsible = responsibleUserGroups != null && responsibleUserGroups.contains(currentUserGroupId)
                            Log.d("ActionPlanDebug", "Action Plan Logic: Is user responsible? $isResponsible")
                            Log.d("ActionPlanDebug", "Result: $isResponsible")
                            isResponsible
                        }
                        "Action Plan Approve" -> {
                            // In the approve flow, an item still awaiting action is read-only;
                            // only the approval stage enables actions.
                            Log.d("ActionPlanDebug", "Action Plan Approve Logic: Result FALSE (PendingAction is disabled)")
                            false
                        }
                        else -> false
                    }
                }
                ChecklistItemStatus.approvalPending.name -> {
                    Log.d("ActionPlanDebug", "Status matched: APPROVAL_PENDING")
                    when (flowType) {
                        "Action Plan" -> {
                            // In the action flow, once an item awaits approval, even the
                            // responsible group can no longer act on it.
                            Log.d("ActionPlanDebug", "Action Plan Logic: Result FALSE (ApprovalPending is disabled)")
                            false
                        }
                        "Action Plan Approve" -> {
                            // Example: currentUserGroupId "3" is in the list and enables actions,
                            // while "4" is not and leaves them disabled. The comparison is on
                            // exact strings, so " 3" would not match.
                            val isApprover = approverGroupIds.contains(currentUserGroupId)
                            Log.d("ActionPlanDebug", "Action Plan Approve Logic: Is user an approver? $isApprover")
                            Log.d("ActionPlanDebug", "Result: $isApprover")
                            isApprover
                        }
                        else -> false
                    }
                }
                // Completed items are never actionable, whatever the flow or tab.
                ChecklistItemStatus.completed.name -> {
                    Log.d("ActionPlanDebug", "Status matched: COMPLETED. Result: FALSE")
                    false
                }
                else -> {
                    Log.d("ActionPlanDebug", "Status matched: DEFAULT. Result: FALSE")
                    false
                }
            }
        }
    }

    // True only for approvers on an approval-pending item in the approve flow, because
    // actionsEnabled is false in every other approve-flow case; it gates the extra approveUpload
    // button.
    val approveFlowEnabled = actionsEnabled && flowType == "Action Plan Approve"

    // Debug logs
    Log.d("ChecklistCard", "Task ${taskItem.taskInstanceId}: status=${taskItem.status}, currentUserGroupId=$currentUserGroupId, responsibleUserGroups=$responsibleUserGroups, actionsEnabled=$actionsEnabled")

    Log.d("Flow","Flow Type=$flowType, "+" actionsEnabled=$actionsEnabled, status=${taskItem.status} , currentUserRole=$currentUserRole")

    val order = taskItem.order

    // Keyed on order, so the DecimalFormat is built and run once per order value. Other examples:
    // 5 gives "0.05" and 1234 gives "12.34"; the "#0" pattern keeps at least one integer digit.
    val formatted = remember(order) {
        DecimalFormat("#0.00").format(order / 100.0)   // e.g. 110 → "1.10"
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The 4dp start padding leaves a coloured strip to the left of the white inner column. The
        // strip uses the completed colour when a REVIEW item is anything but pending, or when an
        // ACTION_PLAN item is completed, and the pending colour otherwise. For example, a
        // pendingAction item on the ACTION_PLAN tab shows the pending colour.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if((displayTab == ChecklistTab.REVIEW && taskItem.status != ChecklistItemStatus.pending) || (displayTab == ChecklistTab.ACTION_PLAN && taskItem.status == ChecklistItemStatus.completed)) ChecklistItemStatus.completed.color else ChecklistItemStatus.pending.color)
                .padding(start = 4.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                ) {
                    Row(
                        modifier = Modifier.padding(start = 48.dp, end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // REVIEW shows a submission-oriented badge built from the whole item;
                        // other tabs show the generic badge for the raw status name.
                        if (displayTab == ChecklistTab.REVIEW) {
                            SubmissionStatusBadge(taskItem)
                        } else {
                            StatusBadge(statusName = taskItem.status.name)
                        }
                        if (taskItem.status == ChecklistItemStatus.completed) {
                            // Only completed items with a non-null sync status get this icon; the
                            // name "SYNCED" picks the synced drawable and every other value picks
                            // sync_pending.
                            taskItem.syncStatus?.let { syncStatus ->
                                Spacer(modifier = Modifier.width(8.dp))
                                Image(
                                    painter = painterResource(
                                        if (syncStatus.name == "SYNCED") R.drawable.synced else R.drawable.sync_pending
                                    ),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }

                        // The completion time appears only for completed items that have a
                        // submission timestamp; the raw string is formatted by
                        // DateUtils.formatTime.
                        if (taskItem.status == ChecklistItemStatus.completed && taskItem.submittedAtString != null) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(id = R.mipmap.clock),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Gray)
                                )

                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = DateUtils.formatTime(taskItem.submittedAtString),
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))


                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The formatted order number keeps its natural width, and the description
                        // takes the remaining space and wraps within it.
                        Row(Modifier.weight(1f), verticalAlignment = Alignment.Top) {
                            Text(
                                text = formatted,
                                modifier = Modifier.padding(end = 8.dp),
                                color = TextPrimary,
                                fontSize = dimensionResource(id = R.dimen.font_size_xlarge).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = taskItem.description,
                                modifier = Modifier.weight(1f),
                                color = TextSecondary,
                                fontSize = dimensionResource(id = R.dimen.font_size_normal).value.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    // The panel appears if at least one of the two values is non-empty, and each
                    // half re-checks its own value. An item with only a deadline therefore gets an
                    // empty left column beside the divider and the deadline.
                    if (!assignedTo.isNullOrEmpty() || !deadline.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color(0xFFFFD8CE), RoundedCornerShape(8.dp))
                                .padding(horizontal = 16.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    assignedTo?.let {
                                        if (it.isNotEmpty()) {
                                            Text(
                                                text = "Assigned To",
                                                color = Color.Black,
                                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                                fontWeight = FontWeight.Bold
                                            )

                                            Text(
                                                text = it,
                                                modifier = Modifier.padding(top = 4.dp),
                                                color = Color.Black,
                                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp
                                            )
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.width(16.dp))
                                Box(
                                    modifier = Modifier
                                        .width(1.dp)
                                        .height(60.dp)
                                        .background(Color.Gray.copy(alpha = 0.5f))
                                )
                                Spacer(modifier = Modifier.width(16.dp))

                                Column(horizontalAlignment = Alignment.End) {
                                    deadline?.let {
                                        if (it.isNotEmpty()) {
                                            Text(
                                                text = "Deadline",
                                                color = Color.Black,
                                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                                fontWeight = FontWeight.Bold
                                            )

                                            Text(
                                                text = it,
                                                modifier = Modifier.padding(top = 4.dp),
                                                color = Color.Black,
                                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // History Section
                    Spacer(modifier = Modifier.height(16.dp))
                    // This divider is drawn on every card, whether or not any history or images
                    // follow it.
                    Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(Color.LightGray))

                    // History appears only when there are earlier submissions; the item's current
                    // status is passed along with them.
                    if (taskItem.historicalSubmissions.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        SubmissionHistoryStepped(
                            submissionList = taskItem.historicalSubmissions,
                            checklistItem = taskItem.status,
                            onPhotoClick = onImageClick
                        )
                    }
                    // Captured images: local photo URIs first, staged uploads otherwise
                    val imageUri = taskItem.photoUrls.filter { it.startsWith("content://") || it.startsWith("file://") }
                    if (imageUri.isNotEmpty()) {

                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "Captured Images",
                            color = Color.Black,
                            fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // photoAction returns a function that is applied to the LazyRow's
                            // scope, so the image items are emitted into this row. actionsEnabled
                            // is passed so the same permission decision also governs the images.
                            photoAction(imageUri, onImageClick, actionsEnabled, taskItem, null)(this)
                        }
                    } else {

                        val stagedImages = taskItem.imageUploads.filter {
                            it.localUri != null && !it.localUri!!.isBlank() &&
                                    (it.localUri!!.startsWith("content://") || it.localUri!!.startsWith("file://"))
                        }

                        if (stagedImages.isNotEmpty()) {

                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Captured Images",
                                color = Color.Black,
                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(8.dp))

                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // After the filter every localUri is non-null, so mapNotNull keeps
                                // every staged image.
                                photoAction(stagedImages.mapNotNull { it.localUri }, onImageClick, actionsEnabled, taskItem, null)(this)
                            }
                        }
                    }

                    // Buttons are skipped entirely on REVIEW. actionsEnabled is already false
                    // there, so this also avoids building a list that would stay empty.
                    if (displayTab != ChecklistTab.REVIEW) {

                        // Action Buttons
                        val buttons = mutableListOf<@Composable () -> Unit>()

                        // Compared by name, like the status switch above.
                        val isApprovalPending = taskItem.status.name == ChecklistItemStatus.approvalPending.name

                        // A comment button is added for items with a TEXT input, and also for
                        // every approval-pending item even without one.
                        if (actionsEnabled && (canEnterText || isApprovalPending)) {
                            buttons.add { commentButton(taskItem, actionsEnabled, onRemoveImage) }
                        }

                        // rejectButton is the Photo button (the camera), for items that accept photos.
                        if (actionsEnabled && canCapturePhoto && !isApprovalPending) {
                            // Not offered while an item awaits approval, even if it accepts
                            // photos.
                            buttons.add { rejectButton(taskItem, actionsEnabled, onReject) }
                        }

                        Log.d("ChecklistCard", "Task ${taskItem.taskInstanceId}: canSubmit=true, actionsEnabled=$actionsEnabled")

                        // Approve buttons:
                        // - During Approval Pending: always shown
                        // - Otherwise: only if the item has the APPROVE input type
                        val shouldShowApprove = if (isApprovalPending) {
                            true
                        } else {
                            canApprove
                        }

                        // With actionsEnabled true, an approval-pending item is only possible in
                        // the approve flow, so there the approve button always appears; in the
                        // "Action Plan" flow it appears only when the item declares APPROVE.
                        if (actionsEnabled && shouldShowApprove) {
                            buttons.add { approveButton(flowType, taskItem, onCommentChanged, onSubmit, displayTab, actionsEnabled) }
                        }
                        // approveUpload is the approve flow's Reject, only when a handler is given
                        if (approveFlowEnabled && onImageSelected != null) {
                            // onImageSelected is nullable, and it is passed on only after it is
                            // known to be non-null.
                            buttons.add { approveUpload(taskItem, actionsEnabled, onImageSelected) }
                        }

                        // Done and Checked are offered only outside approval pending, and only
                        // when the item's input types declare them.
                        if (actionsEnabled && canMarkDone && !isApprovalPending) {
                            buttons.add { doneButton(flowType, taskItem, onCommentChanged, onSubmit, displayTab, actionsEnabled) }
                        }
                        if (actionsEnabled && canMarkChecked && !isApprovalPending) {
                            buttons.add { checkedButton(flowType, taskItem, onCommentChanged, onSubmit, displayTab, actionsEnabled) }
                        }

                        Log.d("ChecklistCard", "Task ${taskItem.taskInstanceId}: Total buttons to show = ${buttons.size}")

                        // Buttons are added in a fixed order (comment, reject, approve,
                        // approveUpload, done, checked), which becomes their left-to-right order
                        // in the row.
                        if (buttons.isNotEmpty()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Each button sits in a Box of weight 1, so the row is split
                                // evenly; with three buttons, each gets a third of the width after
                                // the 2dp gaps.
                                buttons.forEach { Box(Modifier.weight(1f)) { it() } }
                            }
                        } else {
                            Log.d("ChecklistCard", "Task ${taskItem.taskInstanceId}: No buttons to show!")
                        }
                    }
                }
            }
        }
    }
}






/**
 * Checks the item's mandatory inputs and either reports one error through onValidationError or
 * passes the item and tab to onSubmit. The role argument is compared with the same flow-type
 * strings the card uses.
 */
fun validateAndSubmit(
    role: String,
    taskItem: ChecklistItemDetailData,
    onValidationError: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData, ChecklistTab) -> Unit,
    displayTab: ChecklistTab
) {
    val isApprove = role == "Action Plan Approve"
    var errorMessage: String? = null
    // Mandatory inputs are only checked outside the action plan flows; the last failing input wins
    if (!isApprove && role != "Action Plan") {
        // The type is uppercased before matching, so "text" and "TEXT" are both checked here; only
        // TEXT and PHOTO are validated, and other types are ignored.
        for (type in taskItem.inputTypeDefinition) {
            if (type.isMandatory) {
                when (type.type.uppercase()) {
                    "TEXT" -> {
                        // A null, empty or whitespace-only comment fails.
                        if (taskItem.comment.isNullOrBlank()) errorMessage = "Comment for '${taskItem.description}' is mandatory."
                    }
                    "PHOTO" -> {
                        // A null minCount means one photo is required. Example: minCount 3 with
                        // two photoUrls gives "At least 3 photos are mandatory.", and a null
                        // minCount with no photos gives "At least one photo is mandatory.". A
                        // minCount of 0 never fails.
                        val count = type.minCount ?: 1
                        if (taskItem.photoUrls.size < count) {
                            errorMessage = if (count == 1) "At least one photo is mandatory." else "At least $count photos are mandatory."
                        }
                    }
                }
            }
        }
    }
    if (errorMessage != null) {
        onValidationError(errorMessage)
        // Returning here keeps a failing item from reaching onSubmit.
        return
    }
    // Reached without any checks for both action-plan roles, and for other roles only when every
    // mandatory input passed.
    onSubmit(taskItem, displayTab)
}
