/*
 * Draws a rounded pill badge for one checklist item's status. Only a status whose enum name is
 * exactly "Pending" is shown under its own name; every other status is shown as "Completed".
 * Background and text colours are looked up in ChecklistStatusMapper using the same string that is
 * displayed.
 */
package app.zenvitix

import android.util.Log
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
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

@Composable
fun SubmissionStatusBadge(checklistItem: ChecklistItemDetailData) {

    // This is the enum constant's declared name, so the string checks below are case-sensitive
    // against that spelling.
    val statusApi = checklistItem.status.name
    Log.d("SubmissionStatusBadge", "Task ${checklistItem.taskInstanceId}: status='$statusApi'")

    // Example: a name of "Pending" shows "Pending", while approvalPending or completed both show
    // "Completed".
    val displayText = if (statusApi == "Pending") statusApi else  "Completed"
    val backgroundColor = if (statusApi == "Pending" ) ChecklistStatusMapper.parseStatus(statusApi).color else ChecklistStatusMapper.parseStatus("Completed").color
    // statusTextColor's result is converted to ULong and passed to the Color constructor that
    // takes a packed colour value.
    val textColor = if (statusApi == "Pending" ) Color(ChecklistStatusMapper.statusTextColor(statusApi).toULong()) else Color(ChecklistStatusMapper.statusTextColor("Completed").toULong())
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = displayText,
            color = textColor,
            fontSize = dimensionResource(R.dimen.font_size_small).value.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
