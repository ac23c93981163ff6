/*
 * Draws a small rounded badge that shows a checklist item's status label in colors picked from the
 * status name. The notDone flag can override the label, a few literal names get fixed text and
 * colors, and any other name goes through ChecklistStatusMapper.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.checklist2.ChecklistStatusMapper
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemStatus

@Composable
fun StatusBadge(
    statusName: String,
    notDone: Boolean = false
) {
    // When notDone is set, any status other than completed, approval pending or pending action shows as "Not Done"
    val (text, bgColor, textColor) = when {
        // These checks compare statusName with the enum constants' names, while the inner when
        // matches literal display labels such as "Pending Action".
        notDone && statusName != ChecklistItemStatus.completed.name &&
                statusName != ChecklistItemStatus.approvalPending.name &&
                statusName != ChecklistItemStatus.pendingAction.name ->
            Triple("Not Done", Color.Red, Color.White)
        else -> when (statusName) {
            "Pending Action" -> Triple("Pending Action", Color.Red, Color.White)
            "Completed" -> Triple("Completed", ChecklistStatusMapper.parseStatus(statusName).color, Color(ChecklistStatusMapper.statusTextColor(statusName).toULong()))
            "Pending" -> Triple("Pending", ChecklistStatusMapper.parseStatus(statusName).color, Color(ChecklistStatusMapper.statusTextColor(statusName).toULong()))
            "Awaiting Approval" -> Triple("Awaiting Approval", Color.Red, Color.White)
            else -> {
                // For an unlisted name, the label comes from the parsed status's own name, so a
                // name like A_B shows as "A B".
                val status = ChecklistStatusMapper.parseStatus(statusName)
                Triple(status.name.replace("_", " "), status.color, Color(ChecklistStatusMapper.statusTextColor(statusName).toULong()))
            }
        }
    }

    // Clip comes before background so the fill follows the 16dp rounded corners; padding comes
    // after it, so the fill surrounds the text.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The dimen's numeric value is reused as sp, so a size declared in dp is read as sp here.
        Text(
            text = text,
            color = textColor,
            fontSize = dimensionResource(R.dimen.font_size_small).value.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
