/*
 * Renders one checklist item as a card and decides which controls to show from the item's
 * inputTypeDefinition list. The card composable derives its flags from those definitions, from the
 * item's status and from the isReadOnly and isLocked arguments, then lays out a header, the
 * description, optional Yes/No radios, a comment, photo and video rows, and one row of action
 * buttons. It never changes the item itself: every tap goes back through a callback with the item,
 * so a change only appears once the card is recomposed with an updated item. The Approve, Done and
 * Checked buttons all run validateMandatoryInputs, which ends in exactly one call, either onError
 * with a message or onCheckedClick with the item.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import app.checklist2.ChecklistAction
import app.checklist2.DateUtils
import app.ui.components.AddMediaTile
import app.ui.components.ImageSectionHeader
import app.ui.components.MediaThumbnail
import app.ui.components.SecondaryActionButton
import app.ui.components.StatusBadge
import app.util.canAccess
import theme.AppColors
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

/**
 * The position argument is printed as given, and role is passed to canAccess to decide which
 * buttons are shown. isReadOnly only disables controls. isLocked also hides the action row and
 * draws a gray overlay over the whole card.
 */
@Composable
fun ChecklistItemDetailCard(
    position: Int,
    item: ChecklistItemDetailData,
    onCheckedClick: (ChecklistItemDetailData) -> Unit,
    onCommentClick: (ChecklistItemDetailData) -> Unit,
    onPhotoClick: (ChecklistItemDetailData) -> Unit,
    onVideoClick: (ChecklistItemDetailData) -> Unit,
    onScanQrClick: (ChecklistItemDetailData) -> Unit,
    onPhotoRemove: (ChecklistItemDetailData, String) -> Unit,     // To handle photo removal
    onSelectedPhoto: (String) -> Unit,
    onYesNoClick: (ChecklistItemDetailData, String) -> Unit,
    role: String,
    isReadOnly: Boolean,
    isLocked: Boolean,
    onError: (String) -> Unit,
    onGuideImageClick: (ChecklistItemDetailData, Int) -> Unit // To handle guide image clicks
) {
    // Each flag is true when any definition has exactly that type string. This comparison is
    // case-sensitive, while validateMandatoryInputs uppercases the type before matching.
    val isChecked = item.inputTypeDefinition.any { it.type == "CHECKED" }
    val isDone = item.inputTypeDefinition.any { it.type == "DONE" }
    val isApprove = item.inputTypeDefinition.any { it.type == "APPROVE" }

    val isQr = item.inputTypeDefinition.any { it.type == "QR" }
    // A null or empty scanned value counts as not scanned. Any other value, even one made only of
    // spaces, counts as scanned here.
    val isScanned = item.qrCodeScannedValue?.isNotEmpty() == true
    val isYesNo = item.inputTypeDefinition.any { it.type == "YES_NO" }
    // Any non-null selection counts as answered for enabling the submit button, including an empty
    // string.
    val isSelectedYesNo = item.yesNoSelection != null
    val isVideo = item.inputTypeDefinition.any { it.type == "VIDEO" }
    val isPhoto = item.inputTypeDefinition.any { it.type == "PHOTO" }
    // Only the status decides completion. It controls whether the sync and time details appear and
    // whether the action row is hidden.
    val isCompleted = item.status == ChecklistItemStatus.completed

    // Tells whether an uploaded media entry is a video rather than a photo
    val isVideoUri: (String) -> Boolean = { uri -> item.videoUrls.contains(uri) }

    // Keyed on role, so canAccess runs again only when the role changes, not on every
    // recomposition.
    val canComment = remember(role) { canAccess(role, ChecklistAction.ADD_COMMENT) }
    val canScanQr = remember(role) { canAccess(role, ChecklistAction.SCAN_QR) }
    // A QR item needs a scanned code and a Yes/No item needs an answer before it can be completed
    val isInputComplete = remember(isQr, isScanned, isYesNo, isSelectedYesNo) {
        // QR takes precedence over Yes/No. For an item with both, a scanned code alone enables
        // submission even with no answer chosen. A mandatory YES_NO definition is still caught
        // later by validateMandatoryInputs.
        if (isQr) isScanned else if (isYesNo) isSelectedYesNo else true
    }
    // True for items without QR and for QR items not yet scanned. The scan button uses it, so the
    // button turns off once a code is present.
    val isQrPending = remember(isQr, isScanned) { !isQr || !isScanned }
    // Any one of read-only, locked or completed makes every input on the card disabled.
    val isEditable = remember(item.status, isReadOnly, isLocked) {
        !isReadOnly && !isLocked && item.status != ChecklistItemStatus.completed
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(id = R.dimen.card_horizontal_padding),
                vertical = dimensionResource(id = R.dimen.card_vertical_padding)
            )
    ) {
        // Completed items get the completed color and every other status gets the pending color.
        // The white content column sits inside the start padding, so the status color shows only
        // as a strip as wide as card_inner_padding on the left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    (if (item.status == ChecklistItemStatus.completed) {
                        ChecklistItemStatus.completed
                    } else {
                        ChecklistItemStatus.pending
                    }).color
                )
                .padding(start = dimensionResource(id = R.dimen.card_inner_padding))
        ) {
            // Wrapping the content in a Box lets the lock overlay below use matchParentSize to
            // cover exactly the content column.
            Box(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(
                            start = dimensionResource(id = R.dimen.content_start_padding),
                            top = dimensionResource(id = R.dimen.content_top_padding),
                            end = dimensionResource(id = R.dimen.content_end_padding),
                            bottom = dimensionResource(id = R.dimen.content_bottom_padding)
                        )
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.content_horizontal_padding)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The badge receives the enum constant's name as a string.
                        StatusBadge(item.status.name, isReadOnly)
                        if (isCompleted) {
                            // The sync icon appears only for completed items with a non-null
                            // syncStatus. The name "SYNCED" picks the synced drawable, and any
                            // other status picks the pending one.
                            item.syncStatus?.let {
                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.badge_spacing)))
                                Image(
                                    painter = painterResource(
                                        id = if (it.name == "SYNCED") {
                                            R.drawable.synced
                                        } else {
                                            R.drawable.sync_pending
                                        }
                                    ),

                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(dimensionResource(id = R.dimen.badge_icon_size)),

                                    )
                            }

                        }
                        // The time and user details need a non-null submission time. A null
                        // completedBy still shows the user icon, followed by empty text.
                        if (isCompleted && item.submittedAtString != null) {
                            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.badge_spacing)))
                            Row(verticalAlignment = Alignment.CenterVertically) {

                                Image(
                                    painter = painterResource(id = R.mipmap.clock),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(dimensionResource(id = R.dimen.clock_icon_size)),
                                    colorFilter = ColorFilter.tint(Color.Gray)
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.clock_text_spacing)))
                                // Dimension values are reused as sp, so a 14dp font resource
                                // becomes 14.sp and follows the user's font scale.
                                Text(
                                    text = DateUtils.formatTime(item.submittedAtString),
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal,
                                )

                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.clock_text_spacing)))
                                Image(
                                    painter = painterResource(id = R.mipmap.user),
                                    contentDescription = "Completed By",
                                    modifier = Modifier.size(dimensionResource(id = R.dimen.clock_icon_size)),
                                    colorFilter = ColorFilter.tint(Color.Gray)
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.clock_text_spacing)))
                                Text(
                                    text = item.completedBy ?: "",
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(dimensionResource(id = R.dimen.spacing_small)))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight lets the description take the remaining width and wrap, while
                        // the number stays fixed. Position 3 renders as "3.".
                        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "$position.",
                                modifier = Modifier.padding(end = dimensionResource(id = R.dimen.item_number_end_padding)),
                                color = AppColors.primary,
                                fontSize = dimensionResource(id = R.dimen.font_size_large).value.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = item.description,
                                modifier = Modifier.weight(1f),
                                color = AppColors.secondary,
                                fontSize = dimensionResource(id = R.dimen.font_size_normal).value.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    // The radios report a choice through onYesNoClick and do not keep a selection
                    // themselves. What is shown selected always comes from item.yesNoSelection.
                    if (isYesNo) {

                        Spacer(Modifier.height(dimensionResource(id = R.dimen.spacing_medium)))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // Both the row and the radio button send "YES", so tapping the label
                            // or the button gives the same callback. Both are gated by isEditable.
                            Row(
                                modifier = Modifier
                                    .clickable(enabled = isEditable) { onYesNoClick(item, "YES") },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The comparison ignores case, so "yes" and "Yes" both select this
                                // button. A null selection selects neither button.
                                RadioButton(
                                    selected = item.yesNoSelection.equals("YES", ignoreCase = true),
                                    onClick = { onYesNoClick(item, "YES") },
                                    enabled = isEditable
                                )
                                Text(
                                    text = "Yes",
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.font_size_normal).value.sp,
                                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.radio_text_start_padding))
                                )
                            }
                            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.radio_button_spacing)))

                            // "No" Radio Button
                            Row(
                                modifier = Modifier
                                    .clickable(enabled = isEditable) { onYesNoClick(item, "NO") },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(
                                    selected = item.yesNoSelection.equals("NO", ignoreCase = true),
                                    onClick = { onYesNoClick(item, "NO") },
                                    enabled = isEditable
                                )
                                Text(
                                    text = "No",
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.font_size_normal).value.sp,
                                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.radio_text_start_padding))
                                )
                            }
                        }
                    }
                    // The comment section appears only for a non-null, non-empty comment. A
                    // comment of only spaces still shows here, but validation treats it as
                    // missing.
                    item.comment?.let { comment ->
                        if (comment.isNotEmpty()) {
                            Spacer(Modifier.height(dimensionResource(id = R.dimen.spacing_medium)))
                            Text(
                                text = "Comment",
                                color = Color.Black,
                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = comment,
                                color = Color.Gray,
                                fontSize = dimensionResource(id = R.dimen.font_size_medium).value.sp,
                                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.spacing_small))
                            )
                        }
                    }
                    if (isPhoto) {
                        // Calling first cannot fail here, because isPhoto guarantees a PHOTO
                        // definition exists. A null minCount falls back to 1, the same default
                        // validation uses.
                        val minPhotos = item.inputTypeDefinition.first { it.type == "PHOTO" }.minCount ?: 1
                        // Entries are paired with their index, and then entries listed in
                        // videoUrls are dropped. For example, photoUrls [a, v, b] with videoUrls
                        // [v] gives [(0, a), (2, b)].
                        val photos = item.photoUrls
                            .mapIndexed { index, uri -> index to uri }
                            .filter { !isVideoUri(it.second) }
                        Spacer(Modifier.height(16.dp))
                        // The header receives a nullable Boolean, which is null when guideImages
                        // is null. Tapping it passes the minimum photo count to the caller.
                        ImageSectionHeader(item.guideImages?.isNotEmpty()) {
                            onGuideImageClick(item, minPhotos)
                        }
                        Spacer(Modifier.height(8.dp))
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Tapping a thumbnail reports its uri through onSelectedPhoto. Removal
                            // reports both the item and the uri.
                            items(photos) { (_, uri) ->
                                MediaThumbnail(
                                    uri = uri,
                                    enabled = isEditable,
                                    onClick = { onSelectedPhoto(uri) },
                                    onRemove = { onPhotoRemove(item, uri) }
                                )
                            }
                            // The add tile appears only while editable and gets the current count
                            // and the minimum. For example, it receives 1 and 2 when one photo is
                            // shown against a minimum of two.
                            if (isEditable) {
                                // Uses this.item to name the LazyListScope item function
                                // explicitly, because the parameter named item is also in scope.
                                this.item {
                                    AddMediaTile(
                                        count = photos.size,
                                        minCount = minPhotos,
                                        onClick = { onPhotoClick(item) }
                                    )
                                }
                            }
                        }

                    }
                    // The video row appears for a VIDEO definition, when any photoUrls entry is
                    // listed as a video, or when videoUrls is non-empty. This means uploaded
                    // videos can show even without a VIDEO definition.
                    if (isVideo || item.photoUrls.any { isVideoUri(it) } || item.videoUrls.isNotEmpty()) {
                        // Uses firstOrNull because this section can appear without a VIDEO
                        // definition. In that case, as with a null minCount, the minimum is 1.
                        val minVideos = item.inputTypeDefinition.firstOrNull { it.type == "VIDEO" }?.minCount ?: 1
                        // Videos come only from photoUrls entries that also appear in videoUrls.
                        // With the earlier example, this gives [(1, v)].
                        val videos = item.photoUrls
                            .mapIndexed { index, uri -> index to uri }
                            .filter { isVideoUri(it.second) }
                        Spacer(Modifier.height(16.dp))
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Video thumbnails reuse the photo callbacks, so the caller receives
                            // video uris through onSelectedPhoto and onPhotoRemove.
                            items(videos) { (_, uri) ->
                                MediaThumbnail(
                                    uri = uri,
                                    enabled = isEditable,
                                    onClick = { onSelectedPhoto(uri) },
                                    onRemove = { onPhotoRemove(item, uri) }
                                )
                            }
                            // Adding needs a VIDEO definition. Videos shown only because they were
                            // uploaded can still be removed while editable, but none can be added.
                            if (isEditable && isVideo) {
                                this.item {
                                    AddMediaTile(
                                        count = videos.size,
                                        minCount = minVideos,
                                        onClick = { onVideoClick(item) }
                                    )
                                }
                            }
                        }
                    }

                    // Completed or locked items get no action row. A read-only item still shows
                    // the row, with its buttons disabled through isEditable.
                    if (!isCompleted && !isLocked) {
                        Spacer(Modifier.height(dimensionResource(id = R.dimen.spacing_medium)))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.action_button_spacing)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shown for items with a TEXT definition. Visibility comes from
                            // canComment and enabling from isEditable.
                            if (item.inputTypeDefinition.any { it.type == "TEXT" }) {
                                SecondaryActionButton(
                                    text = "Comment",
                                    onClick = { onCommentClick(item) },
                                    modifier = Modifier.weight(1f),
                                    enabled = isEditable,
                                    showButton = canComment,
                                    iconRes = R.drawable.ic_comment,
                                    iconDescription = "Comment",
                                    containerColor = Color.Black
                                )
                            }

                            if (isQr) {
                                // Disabled once a code has been scanned, through isQrPending, as
                                // well as whenever the item is not editable.
                                SecondaryActionButton(
                                    text = "SCAN QR",
                                    onClick = { onScanQrClick(item) },
                                    modifier = Modifier.weight(1f),
                                    enabled = isEditable && isQrPending,
                                    showButton = canScanQr,
                                    iconRes = R.drawable.ic_scan_qr,
                                    iconDescription = "QR",
                                    containerColor = Color.Black
                                )
                            }

                            // Only one submit button appears, chosen with APPROVE first, then
                            // DONE, then CHECKED. All three run validateMandatoryInputs with
                            // onCheckedClick as the success callback and need isInputComplete to
                            // be enabled. Their submit permission is checked on every
                            // recomposition rather than remembered.
                            if (isApprove) {
                                SecondaryActionButton(
                                    text = "Approve",
                                    onClick = {
                                        validateMandatoryInputs(item, onError, onCheckedClick)
                                    },
                                    modifier = Modifier.weight(1f),
                                    enabled = isEditable && isInputComplete,
                                    showButton = canAccess(role, ChecklistAction.SUBMIT_CHECKLIST),
                                    iconRes = R.drawable.checked,
                                    iconDescription = "Mark as Approve",
                                    containerColor = Color.Black
                                )
                            } else if (isDone) {
                                SecondaryActionButton(
                                    text = "Done",
                                    onClick = {
                                        validateMandatoryInputs(item, onError, onCheckedClick)
                                    },
                                    modifier = Modifier.weight(1f),
                                    enabled = isEditable && isInputComplete,
                                    showButton = canAccess(role, ChecklistAction.SUBMIT_CHECKLIST),
                                    iconRes = R.drawable.checked,
                                    iconDescription = "Mark as Done",
                                    containerColor = Color.Black
                                )
                            } else if (isChecked) {
                                SecondaryActionButton(
                                    text = "Checked",
                                    onClick = {
                                        validateMandatoryInputs(item, onError, onCheckedClick)
                                    },
                                    modifier = Modifier.weight(1f),
                                    enabled = isEditable && isInputComplete,
                                    showButton = canAccess(role, ChecklistAction.SUBMIT_CHECKLIST),
                                    iconRes = R.drawable.checked,
                                    iconDescription = "Check Item",
                                    containerColor = Color.Black
                                )
                            }
                        }

                    }
                }

                // The overlay is the Box's last child, so it is drawn above the content.
                // matchParentSize covers the content at 30% gray without changing the Box's
                // measured size.
                if (isLocked) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Gray.copy(alpha = 0.3f))
                            .clickable(enabled = false) { }
                    )
                }
            }
        }
    }
}

/**
 * Checks only definitions marked mandatory and draws nothing. Each call ends in exactly one of
 * onError or onSuccess.
 */
fun validateMandatoryInputs(
    item: ChecklistItemDetailData,
    onError: (String) -> Unit,
    onSuccess: (ChecklistItemDetailData ) -> Unit
) {
    // Later failures overwrite earlier ones, so only the last failing definition in list order is
    // reported. For example, with mandatory [PHOTO min 2, TEXT], one photo and a blank comment,
    // only the comment message is sent.
    var errorMessage: String? = null
    for (inputTypeDef in item.inputTypeDefinition) {
        if (inputTypeDef.isMandatory) {
            // Types are uppercased, so "photo" matches "PHOTO". Any type other than PHOTO, TEXT,
            // QR and YES_NO never produces an error.
            when (inputTypeDef.type.uppercase()) {
                "PHOTO" -> {
                    // A null minCount means one photo is required. A minCount of 0 or less can
                    // never fail this check.
                    val required = inputTypeDef.minCount ?: 1
                    // Entries that are videos are not counted, matching the photo thumbnails shown
                    // on the card.
                    if (item.photoUrls.count { !item.videoUrls.contains(it) } < required) {
                        // A requirement of 1 uses the singular wording. For example, minCount 3
                        // with two photos gives "At least 3 photos are mandatory."
                        errorMessage = if (required == 1) {
                            "At least one photo is mandatory."
                        } else {
                            "At least $required photos are mandatory."
                        }
                    }
                }

                "TEXT" -> {
                    val textValue = item.comment
                    // Null, empty and whitespace-only comments all fail this check.
                    if (textValue.isNullOrBlank()) {
                        errorMessage = "Comment for '${item.description}' is mandatory."
                    }
                }

                "QR" -> {
                    // Null and blank values fail, and that includes a value made only of spaces.
                    if (item.qrCodeScannedValue.isNullOrBlank()) {
                        errorMessage = "QR code must be scanned before submission."
                    }
                }
                "YES_NO" -> {
                    // Any non-blank value passes; the value is not checked against YES or NO.
                    if (item.yesNoSelection.isNullOrBlank()) {
                        errorMessage = "You must select Yes or No."
                    }
                }
            }
        }
    }

    // onSuccess receives the same item instance that was validated.
    if (errorMessage != null) {
        onError(errorMessage)
    } else {
        onSuccess(item)
    }
}
