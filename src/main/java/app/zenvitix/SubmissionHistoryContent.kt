/*
 * Lays out the history of one checklist item's audit: an optional step picker, the submission
 * time, then each detail record's comment and a sideways-scrolling row of remote photo thumbnails.
 * The selected step lives in a MutableState the caller owns. The picker writes it and the
 * empty-state message reads it, so changing the step recomposes this view. details is a plain list
 * and is not filtered by step here. Photo taps are reported through onPhotoClick with the tapped
 * URL.
 */
package app.zenvitix

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import coil.compose.AsyncImage
import androidx.compose.foundation.clickable
import model.AuditStatus
import app.ui.components.AuditStepper
import theme.AppColors
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.AuditSubmissionData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import java.util.ArrayList
import java.util.Locale

/**
 * submission is only tested for null, and the time shown comes from submittedAt; onSelect is
 * handed to AuditStepper unchanged.
 */
class SubmissionHistoryContent(
    val showStep: Boolean,
    val onSelect : (AuditStatus) -> Boolean,
    val checklistItem : ChecklistItemStatus,
    val submission : AuditSubmissionData?,
    val details : List<AuditSubmissionData>,
    val selectedStep: MutableState<AuditStatus>,
    val submittedAt : String,
    val onPhotoClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier.padding(16.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            // With showStep false the stepper is skipped and the spacer below collapses to 0 dp,
            // so the time row starts right under the padding.
            if (showStep) {
                val value = selectedStep.value

                // The stepper gets the current step, a setter that writes the shared state, the
                // caller's onSelect and the item name; reading value here makes this composable
                // recompose when the step changes.
                AuditStepper(value, { selectedStep.value = it }, onSelect, checklistItem.name )
            }
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier.height(if (showStep) 16.dp else 0.dp)
            )
            // The clock icon and time appear only when a submission exists; an empty submittedAt
            // still shows the icon next to blank text.
            if (submission != null) {
                androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    androidx.compose.foundation.Image(
                        painter = androidx.compose.ui.res.painterResource(
                            id = R.mipmap.clock
                        ),
                        contentDescription = "Time",
                        modifier = androidx.compose.ui.Modifier.size(
                            16.dp
                        ),
                        colorFilter =
                            androidx.compose.ui.graphics.ColorFilter.tint(
                                androidx.compose.ui.graphics.Color.Gray
                            )
                    )
                    Spacer(androidx.compose.ui.Modifier.width(4.dp))
                    androidx.compose.material3.Text(
                        text = submittedAt,
                        color = AppColors.bodyText,
                        fontSize =
                            dimensionResource(
                                R.dimen.font_size_medium
                            ).value.sp
                    )
                }
            }
            androidx.compose.foundation.layout.Spacer(
                modifier =
                    androidx.compose.ui.Modifier.height(
                        16.dp
                    )
            )
            if (details.isEmpty()) {
                val s = selectedStep.value.name.lowercase(Locale.ROOT)
                androidx.compose.material3.Text(
                    text =
                        "No details found for the '" + s + "' step.",
                    color =
                        androidx.compose.ui.graphics.Color.Gray,
                    fontSize =
                        dimensionResource(
                            R.dimen.font_size_medium
                        ).value.sp
                )
            } else {
                val entries = details
                // Each detail record adds its own comment block and photo row in list order, with
                // no divider between records.
                for (data in entries) {
                    val str = data.comment
                    // The Comment heading and text are drawn only for a comment that is non-null
                    // and not blank, so a whitespace-only comment leaves no empty heading.
                    if (str != null) {
                        if (!str.isBlank()) {
                            androidx.compose.material3.Text(
                                text = "Comment",
                                color = AppColors.bodyText,
                                fontSize =
                                    dimensionResource(
                                        R.dimen.font_size_medium
                                    ).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            androidx.compose.material3.Text(
                                text = str,
                                modifier =
                                    androidx.compose.ui.Modifier.padding(
                                        start = 0.dp,
                                        top = 4.dp,
                                        end = 0.dp,
                                        bottom = 12.dp
                                    ),
                                color =
                                    androidx.compose.ui.graphics.Color.Gray,
                                fontSize =
                                    dimensionResource(
                                        R.dimen.font_size_medium
                                    ).value.sp
                            )
                        }
                    }
                    val photoUrls: List<String?> = data.photoUrls
                    // Local content:// and file:// photos are left out of the list
                    val destination: MutableList<Any?> =
                        ArrayList()
                    for (element2 in photoUrls) {
                        if (!(element2 as String).startsWith("content://") && !element2.startsWith("file://")) {
                            destination.add(element2)
                        }
                    }
                    val entries2 = destination
                    // The heading shows the filtered count, so that example reads Images (2); with
                    // no remote URLs both the heading and the row are skipped.
                    if (!entries2.isEmpty()) {
                        androidx.compose.material3.Text(
                            text = "Images (${entries2.size})",
                            color =
                                AppColors.bodyText,
                            fontSize =
                                dimensionResource(
                                    R.dimen.font_size_medium
                                ).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(androidx.compose.ui.Modifier.height(8.dp))
                        // Each URL becomes a 64 dp AsyncImage thumbnail, spaced 8 dp apart;
                        // tapping one passes that same URL to onPhotoClick.
                        androidx.compose.foundation.lazy.LazyRow(
                            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                                8.dp
                            ),
                            content = { items(entries2.map { it as String }) { url -> AsyncImage(url, "Image", androidx.compose.ui.Modifier.size(64.dp).clickable { onPhotoClick(url) }) } }
                        )
                    }
                }
            }
        }
    }
}
