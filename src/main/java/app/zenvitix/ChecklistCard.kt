/*
 * Draws one checklist item as a Compose card and checks an item's mandatory inputs before it is
 * submitted. renderChecklistItem first works out flags from inputTypeDefinition, whether the item
 * can be submitted, the formatted order number and the local image URIs. It then lays out a header
 * with status, sync and time, the order number and description, then an optional comment, the
 * assignee and deadline box, captured images, Yes/No radio buttons and history. Last comes a row
 * of action buttons, built as a list of composable lambdas. Taps in this card are passed out
 * through its callback parameters. validateAndSubmit is a plain function that calls onError,
 * onDelegate or onSubmit, checked in that order, and stops at the first that applies.
 */
package app.zenvitix

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checklist2.DateUtils
import theme.AppColors
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import java.text.DecimalFormat

/**
 * Renders the card from data plus caller-held state. selectedAnswer is only compared with "YES"
 * and "NO", so null or any other value selects neither radio button. extra is used only as a
 * remember key for canSubmit, and historyOverride only matters through its null check. onSubmit
 * drives the photo button, onAction drives the text button, and onEdit, onLongClick and onDelete
 * are passed through to ActionToggle.
 */
@Composable
fun renderChecklistItem(
    index: Int,
    data: ChecklistItemDetailData,
    onEdit: (ChecklistItemDetailData) -> Unit,
    onAction: (ChecklistItemDetailData) -> Unit,
    onSubmit: (ChecklistItemDetailData) -> Unit,
    onPhotoAction: ((String, ChecklistItemDetailData) -> Unit)?,
    onPhotoClick: (String) -> Unit,
    onDelete: (String) -> Unit,
    onAnswer: (ChecklistItemDetailData, String) -> Unit,
    selectedAnswer: String?,
    onLongClick: (String) -> Unit,
    assignedTo: String?,
    deadline: String?,
    extra: String?,
    historyOverride: List<*>?
) {
    // Each flag is true when any definition entry has exactly that type string. The match is
    // case-sensitive, unlike validateAndSubmit, which uppercases the type. An item can carry
    // several types, so several flags can be true at once, and each one can add its own button
    // further down.
    val isCheckedType = data.inputTypeDefinition.any {
        it.type == "CHECKED"
    }
    val isDoneType = data.inputTypeDefinition.any {
        it.type == "DONE"
    }
    val isYesNoType = data.inputTypeDefinition.any {
        it.type == "YES_NO"
    }
    val isTextType = data.inputTypeDefinition.any {
        it.type == "TEXT"
    }
    val isPhotoType = data.inputTypeDefinition.any {
        it.type == "PHOTO"
    }

    // Log the input types of this task
    val inputTypes = data.inputTypeDefinition.map {
        it.type
    }
    // These logs run on every recomposition, not just once per item.
    Log.d("ChecklistCard", "Task ${data.taskInstanceId}: inputTypes = $inputTypes")
    Log.d("ChecklistCard", "Task ${data.taskInstanceId}: isDoneType=$isDoneType, isPhotoType=$isPhotoType, isYesNoType=$isYesNoType")

    // Only pending items without a history override can be submitted
    val canSubmit = remember(extra, data.status, historyOverride) {
        // Status is compared by enum name. Because it also needs historyOverride to be null, a
        // Pending item shown with a history override cannot be submitted. The extra key only
        // forces the value to be recomputed and never changes the result.
        data.status.name == ChecklistItemStatus.Pending.name && historyOverride == null
    }

    // The stored order is divided by 100 and shown with two decimals, so 250 becomes "2.50" and 5
    // becomes "0.05". The leading 0 in the pattern keeps one integer digit.
    val orderText = remember(data.order) {
        DecimalFormat("#0.00").format(data.order / 100.0)
    }
    
    // Collect local image URIs from photoUrls and imageUploads, without duplicates
    val imageUris = remember(data.photoUrls, data.imageUploads) {
        // A linked set drops duplicates and keeps insertion order, so photoUrls entries come first
        // and then any new upload URIs. Say photoUrls holds a remote address and content URI A,
        // and the uploads hold A and file URI B. The result is [A, B]: the remote address is
        // dropped and the second A is skipped.
        val uris = linkedSetOf<String>()
        uris.addAll(data.photoUrls.filter {
            it.startsWith("content://") || it.startsWith("file://")
        })
        for (upload in data.imageUploads) {
            val localUri = upload.localUri
            if (!localUri.isNullOrBlank() && (localUri.startsWith("content://") || localUri.startsWith("file://"))) {
                uris.add(localUri)
            }
        }
        // The result is recomputed only when either source list changes, as given by the remember
        // keys.
        uris.toList()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every status other than Pending, including ApprovalPending, gets the Completed colour.
        // The 4dp start padding lets this colour show as a thin strip to the left of the white
        // inner column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (data.status != ChecklistItemStatus.Pending) ChecklistItemStatus.Completed.color else ChecklistItemStatus.Pending.color)
                .padding(start = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The white inner column holds all visible content. Its 16dp padding applies to
                // every section below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(androidx.compose.ui.graphics.Color.White)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header row is indented 48dp from the start and holds the status badge,
                    // the sync icon and the submission time.
                    Row(
                        modifier = Modifier.padding(
                            start = 48.dp,
                            end = 16.dp
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 1. Status Badge (leftmost)
                        SubmissionStatusBadge(data)
                        // 2. Sync icon
                        if (data.status == ChecklistItemStatus.Completed) {
                            // The sync icon appears only for Completed items that have a non-null
                            // syncStatus. Only the name "SYNCED" shows the synced drawable; any
                            // other value shows the pending one.
                            data.syncStatus?.let { syncStatus ->
                                Spacer(modifier = Modifier.width(8.dp))
                                Image(
                                    painter = painterResource(
                                        id = if (syncStatus.name == "SYNCED") R.drawable.synced else R.drawable.sync_pending
                                    ),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                        // 3. Clock icon and time (trailing)
                        if (data.status == ChecklistItemStatus.Completed && data.submittedAtString != null) {
                            // The time block needs both Completed status and a non-null
                            // submittedAtString. The null check also lets submittedAtString be
                            // passed as non-null below.
                            Spacer(modifier = Modifier.width(8.dp))
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The clock image is tinted gray whatever colours the drawable
                                // itself uses.
                                Image(
                                    painter = painterResource(id = R.mipmap.clock),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Gray)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // The raw submission string is shown after passing through
                                // DateUtils.formatTime.
                                Text(
                                    text = DateUtils.formatTime(data.submittedAtString),
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    // This row holds the order number and the description side by side.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets this inner row take the full width left in the parent
                        // row.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The template gives the same text as orderText.
                            Text(
                                text = "$orderText",
                                modifier = Modifier.padding(end = 8.dp),
                                color = AppColors.TextPrimary,
                                fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                                fontWeight = FontWeight.Bold
                            )

                            // weight(1f) gives the description all remaining width, so long text
                            // wraps beside the order number instead of pushing it off screen.
                            Text(
                                text = data.description,
                                modifier = Modifier.weight(1f),
                                color = AppColors.TextSecondary,
                                fontSize = dimensionResource(R.dimen.font_size_normal).value.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    // Comment
                    data.comment?.let { comment ->
                        if (comment.isNotEmpty()) {
                            // The comment section appears only for a non-null, non-empty comment.
                            // A comment of only spaces still passes isNotEmpty and is shown.
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Comment",
                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = comment,
                                modifier = Modifier.padding(top = 4.dp),
                                color = Color.Gray,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                            )
                        }
                    }
                    // Assigned To and Deadline in a highlighted box
                    if (!assignedTo.isNullOrEmpty() || !deadline.isNullOrEmpty()) {
                        // The box appears when either value is present. If only one is present,
                        // the other column is still laid out empty and the separator is still
                        // drawn.
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    androidx.compose.ui.graphics.Color(0xFFFFD8CE),
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Assigned To Section
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // Only show Assigned To if it's not null or empty
                                    if (!assignedTo.isNullOrEmpty()) {
                                        // The enclosing null/empty check smart-casts assignedTo to
                                        // String, so it can be passed straight to Text below.
                                        Text(
                                            text = "Assigned To",
                                            color = Color.Black,
                                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        Text(
                                            text = assignedTo,
                                            modifier = Modifier.padding(top = 4.dp),
                                            color = Color.Black,
                                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                                        )
                                    }
                                }
                                // The 16dp gaps on both sides of the separator keep the two
                                // columns apart.
                                Spacer(modifier = Modifier.width(16.dp))
                                // Separator
                                Box(
                                    modifier = Modifier
                                        .width(1.dp)
                                        .height(60.dp)
                                        .background(
                                            androidx.compose.ui.graphics.Color.Gray.copy(
                                                alpha = 0.5f
                                            )
                                        )
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // Deadline Section
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.End
                                ) {
                                    // Only show Deadline if it's not null or empty
                                    if (!deadline.isNullOrEmpty()) {
                                        // The deadline column has no weight, so it takes only the
                                        // width of its text and sits at the end of the row.
                                        Text(
                                            text = "Deadline",
                                            color = Color.Black,
                                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        // deadline is smart-cast to String by the check just
                                        // above.
                                        Text(
                                            text = deadline,
                                            modifier = Modifier.padding(top = 4.dp),
                                            color = Color.Black,
                                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The 1dp divider is always drawn, whether or not the images, radio buttons or
                    // buttons follow.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(androidx.compose.ui.graphics.Color.LightGray)
                    )
                    
                    // Show captured images
                    if (imageUris.isNotEmpty()) {
                        // The images section is drawn only when at least one local URI was
                        // collected above. Remote photoUrls never appear here.
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "Captured Images",
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        val photoListArrangement = Arrangement.spacedBy(8.dp)
                        val photoListModifier = Modifier.fillMaxWidth()
                        // The LazyRow content from photoAction is cached per key set. If any key
                        // changes, it is rebuilt: the URI list, canSubmit, data, or either
                        // callback instance.
                        val photoListContent = remember(imageUris, onPhotoClick, canSubmit, data, onPhotoAction) {
                            photoAction(imageUris, onPhotoClick, canSubmit, data, onPhotoAction)
                        }
                        LazyRow(
                            modifier = photoListModifier,
                            horizontalArrangement = photoListArrangement,
                            content = photoListContent
                        )
                    }
                    
                    // Yes/No radio buttons, shown while the item can be submitted
                    if (canSubmit) {
                        // The Yes/No row appears only while canSubmit holds, that is for Pending
                        // items without a history override. It is shown even when the item has no
                        // YES_NO input type.
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The row click and the radio button's own click both send the same
                            // answer. This way, tapping the label or the circle selects YES.
                            val yesClickAction = remember(onAnswer, data) {
                                { onAnswer(data, "YES") }
                            }
                            // Inside this branch canSubmit is already true, so the clickable row
                            // is always enabled here.
                            Row(
                                modifier = Modifier.clickable(onClick = yesClickAction, enabled = canSubmit),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                val yesAction = remember(onAnswer, data) {
                                    { onAnswer(data, "YES") }
                                }
                                // The selection comes only from selectedAnswer. This card holds no
                                // answer state, so the caller must pass back what onAnswer
                                // reported.
                                RadioButton(
                                    selected = selectedAnswer == "YES",
                                    onClick = yesAction,
                                    enabled = true
                                )
                                Text(
                                    text = "Yes",
                                    modifier = Modifier.padding(start = 8.dp),
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_normal).value.sp
                                )
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // These are the same two click paths as for YES, with the answer
                            // string "NO". validateAndSubmit checks for that same string.
                            val noClickAction = remember(onAnswer, data) {
                                { onAnswer(data, "NO") }
                            }
                            Row(
                                modifier = Modifier.clickable(onClick = noClickAction, enabled = canSubmit),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                val noAction = remember(onAnswer, data) {
                                    { onAnswer(data, "NO") }
                                }
                                // This button is selected only when selectedAnswer equals "NO"
                                // exactly.
                                RadioButton(
                                    selected = selectedAnswer == "NO",
                                    onClick = noAction,
                                    enabled = true
                                )
                                Text(
                                    text = "No",
                                    modifier = Modifier.padding(start = 8.dp),
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_normal).value.sp
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Historical submissions
                    if (data.historicalSubmissions.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // History is drawn only when historicalSubmissions is non-empty. The
                        // item's status and onPhotoClick are passed along with it.
                        SubmissionHistoryStepped(data.historicalSubmissions, data.status, onPhotoClick)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Build the list of buttons to show
                    val actionButtons = mutableListOf<@Composable () -> Unit>()
                    
                    // Add TEXT button unless NO is selected on a yes/no item; always while approval is pending
                    if (isTextType && !(isYesNoType && selectedAnswer == "NO") || data.status.name == ChecklistItemStatus.ApprovalPending.name) {
                        // && binds tighter than ||, so any ApprovalPending item gets this slot
                        // even without a TEXT type. Example: a TEXT + YES_NO item that is Pending
                        // with "NO" selected gets no slot, while the same item in ApprovalPending
                        // gets "Edit Answer".
                        actionButtons.add({
                            // Statuses other than ApprovalPending, Completed and Pending reach the
                            // else branch and draw nothing. The slot's weighted Box still takes
                            // its share of the row width.
                            when (data.status) {
                                ChecklistItemStatus.ApprovalPending -> {
                                    // In ApprovalPending, canSubmit is forced to true. The local
                                    // canSubmit is always false for that status, because it
                                    // requires Pending.
                                    ActionSlot(
                                        onAction = onAction,
                                        data = data,
                                        imageUris = emptyList(),
                                        canSubmit = true,
                                        buttonText = "Edit Answer"
                                    )
                                }
                                ChecklistItemStatus.Completed, ChecklistItemStatus.Pending -> {
                                    // Completed items pass the local canSubmit, which is always
                                    // false for them. Pending items pass true unless a history
                                    // override is present.
                                    ActionSlot(
                                        onAction = onAction,
                                        data = data,
                                        imageUris = emptyList(),
                                        canSubmit = canSubmit,
                                        buttonText = "Add Comment"
                                    )
                                }
                                else -> null
                            }
                        })
                    }
                    
                    // Add PHOTO button if type is PHOTO
                    if (isPhotoType && data.status.name != ChecklistItemStatus.ApprovalPending.name) {
                        // The photo button reports through onSubmit rather than onAction. It is
                        // left out for ApprovalPending items.
                        actionButtons.add({
                            ActionSlot(
                                onAction = onSubmit,
                                data = data,
                                imageUris = emptyList(),
                                canSubmit = canSubmit,
                                buttonText = "Add Photo"
                            )
                        })
                    }
                    Log.d("ChecklistCard", "Task ${data.taskInstanceId}: canSubmit=true, actionsEnabled=$canSubmit")
                    // A NO answer on a yes/no item turns off the DONE and CHECKED toggles through
                    // their canSubmit argument.
                    val isNoSelected = isYesNoType && selectedAnswer == "NO"
                    
                    // Add DONE button if type is DONE
                    if (isDoneType && data.status.name != ChecklistItemStatus.ApprovalPending.name) {
                        // The DONE and CHECKED toggles differ only in isDoneType. Both pass false
                        // and empty photo arguments, and their pending/completed flags come from
                        // the status name.
                        actionButtons.add({
                            ActionToggle(
                                isDoneType = true,
                                isDonePending = data.status.name == ChecklistItemStatus.Pending.name,
                                isDoneCompleted = data.status.name == ChecklistItemStatus.Completed.name,
                                canSubmit = canSubmit && !isNoSelected,
                                isPhotoType = false,
                                photoPending = false,
                                photoCompleted = false,
                                photoPreview = emptyList(),
                                onEdit = onEdit,
                                onLongClick = onLongClick,
                                onDelete = onDelete,
                                item = data
                            )
                        })
                    }
                    
                    // Add CHECKED button if type is CHECKED
                    if (isCheckedType && data.status.name != ChecklistItemStatus.ApprovalPending.name) {
                        // The CHECKED toggle gets isDoneType = false, while the DONE toggle above
                        // gets true. An item with both types shows two toggles.
                        actionButtons.add({
                            ActionToggle(
                                isDoneType = false,
                                isDonePending = data.status.name == ChecklistItemStatus.Pending.name,
                                isDoneCompleted = data.status.name == ChecklistItemStatus.Completed.name,
                                canSubmit = canSubmit && !isNoSelected,
                                isPhotoType = false,
                                photoPending = false,
                                photoCompleted = false,
                                photoPreview = emptyList(),
                                onEdit = onEdit,
                                onLongClick = onLongClick,
                                onDelete = onDelete,
                                item = data
                            )
                        })
                    }
                    
                    Log.d("ChecklistCard", "Task ${data.taskInstanceId}: Total buttons to show = ${actionButtons.size}")
                    
                    // canSubmit already requires Pending, so a Pending item shows the action row
                    // exactly when canSubmit is. Completed and ApprovalPending items always show
                    // the action row with the buttons added above.
                    val shouldShowButtons = (data.status.name == ChecklistItemStatus.Pending.name && canSubmit) ||
                        data.status.name == ChecklistItemStatus.ApprovalPending.name ||
                        data.status.name == ChecklistItemStatus.Completed.name
                    
                    // A Pending item with a history override hides every button even if some were
                    // added. Statuses other than Pending, ApprovalPending and Completed also hide
                    // the row.
                    if (actionButtons.isNotEmpty() && shouldShowButtons) {
                        // Render action buttons in a row
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each button sits in a Box with weight(1f), so N buttons split the
                            // width equally. For example, two buttons each get half the width,
                            // minus the 2dp gap.
                            actionButtons.forEach { buttonContent ->
                                Box(Modifier.weight(1f)) { buttonContent() }
                            }
                        }
                    }
                    else {
                        // The log also fires when buttons were built but shouldShowButtons is
                        // false.
                        Log.d("ChecklistCard", "Task ${data.taskInstanceId}: No buttons to show!")
                    }
                }
            }
        }
    }
}

/**
 * Checks the mandatory inputs, then reports an error, opens delegation for a NO answer or submits the item.
 */
fun validateAndSubmit(
    data: ChecklistItemDetailData,
    isYesNoType: Boolean,
    selectedAnswer: String,
    onError: (String) -> Unit,
    onDelegate: (String) -> Unit,
    onSubmit: (ChecklistItemDetailData) -> Unit
) {
    // selectedAnswer is a non-null String here. Callers with no answer must pass an empty or blank
    // string, which the YES_NO rule treats as missing.
    Log.d("StartTordaRaItemView", "validateAndSubmit called for task ${data.taskInstanceId}")
    Log.d("StartTordaRaItemView", "Task ${data.taskInstanceId}: isYesNoType=$isYesNoType, currentYesNoSelection='$selectedAnswer'")
    // The loop does not stop at the first failure, so a later mandatory type overwrites an earlier
    // message. Example: a mandatory YES_NO with no answer, followed by a mandatory TEXT with no
    // comment, reports only the comment message.
    var validationError: String? = null
    for (inputType in data.inputTypeDefinition) {
        if (inputType.isMandatory) {
            // The type is uppercased before matching, so "photo" and "PHOTO" are treated alike.
            // Types not listed, such as CHECKED and DONE, are never rejected, even when mandatory.
            when (inputType.type.uppercase()) {
                "YES_NO" -> if (selectedAnswer.isBlank()) validationError = "Please select Yes or No for '${data.description}'."
                "TEXT" -> if (data.comment.isNullOrBlank()) validationError = "Comment for '${data.description}' is mandatory."
                "PHOTO" -> if (!isYesNoType || selectedAnswer == "YES") {
                    // Photos are required only when the item is not yes/no or the answer is YES. A
                    // NO answer skips the photo rule entirely.
                    val minCount = inputType.minCount ?: 1 // Default to 1 if minCount is null
                    // Only photoUrls are counted, not imageUploads. With minCount 3 and two URLs
                    // the check fails, and a minCount of 0 can never fail.
                    if (data.photoUrls.size < minCount) {
                        // A minimum of 1 gets the singular wording. Any other failing count gives,
                        // for example, "At least 3 photos are mandatory."
                        validationError = when (minCount) {
                            1 -> "At least one photo is mandatory."
                            else -> "At least $minCount photos are mandatory."
                        }
                    }
                }
                else -> Unit // No specific validation needed for other mandatory types like CHECKED, DONE
            }
        }
    }
    // Validation errors take priority, so a NO answer leads to delegation only after every
    // mandatory check passes.
    if (validationError != null) { onError(validationError); return }
    // On NO, the task id goes to onDelegate and onSubmit is not called.
    if (isYesNoType && selectedAnswer == "NO") { Log.d("StartTordaRaItemView", "Task ${data.taskInstanceId}: Showing delegation dialog due to NO selection"); onDelegate(data.taskInstanceId); return }
    Log.d("StartTordaRaItemView", "Task ${data.taskInstanceId}: Normal submission flow")
    // onSubmit is reached only when there is no error and the answer is not a yes/no NO.
    onSubmit(data)
}
