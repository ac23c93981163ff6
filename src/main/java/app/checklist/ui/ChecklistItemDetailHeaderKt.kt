/*
 * Draws the header of a checklist item detail screen with Compose. The title row is end-aligned;
 * below it, one row spreads the date, completed-slot count and percentage sections across the
 * width. The date arrives as yyyy-MM-dd text and is reformatted once per distinct value into
 * day/short-month/year. The section composables only display what they are given, apart from a
 * fallback text for a null slot count and the percent-to-fraction conversion for the bar.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppTitle
import app.ui.components.LinearProgress
import theme.AppColors
import theme.AppTypography
import elmemex.coolplanet.data.dto.UserDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ChecklistItemDetailHeader(
    title: String,
    user: UserDto?,
    subtitleString: String?,
    dateString: String,
    completedSlots: String?,
    completePercent: Double

) {
    // Keyed on dateString, so parsing reruns only when that text changes. Both formats use the
    // default locale, so the month shows as that locale's short name, such as "Mar" in English.
    val formattedDate = remember(dateString) {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault())
        // Both an empty string and a parse failure fall back to today's date, so the section never
        // shows blank text.
        if (dateString.isEmpty()) {
            outputFormat.format(Date()) // default to today's date
        } else {
            try {
                val parsed = inputFormat.parse(dateString)
                outputFormat.format(parsed)
            } catch (e: Exception) {
                outputFormat.format(Date()) // fallback to current date on parse error
            }
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        AppTitle(
            title = title,
            subtitleString
        )
    }

    // SpaceBetween puts the date at the start and the progress at the end, with the slot count
    // between them; bottom alignment lines up the lower edges of the three sections.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        DateSection(
            formattedDate
        )

        CompletedSlotsSection(
            completedSlots
        )



        ProgressSection(
            completePercent,
        )
    }
}

@Composable
fun CompletedSlotsSection(completedSlots: String?) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // A thin 1 by 36 dp light gray bar that separates the slot count visually from the date
        // section.
        Box(
            modifier = Modifier
                .height(36.dp)
                .width(1.dp)
                .background(Color.LightGray)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The explicit fontSize overrides the size carried by the labelMedium style.
            Text(text = "Completed Slots",
                color = AppColors.textPrimary,
                fontSize = 9.sp,
                style = AppTypography.typography.labelMedium
            )
            Text(
                text = completedSlots ?: "0/0",
                color = AppColors.textPrimary,
                style = AppTypography.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
            )

        }
    }
}

@Composable
fun DateSection(date: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Date",
            color = AppColors.accent,
            fontSize = 13.sp,
            style = AppTypography.typography.titleLarge)
        Text(
            text = date,
            color = Color.Black,
            style = AppTypography.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
fun ProgressSection(progress: Double) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        Text(
            text = "${progress.toInt()}%",
            color = AppColors.textPrimary,
            fontSize = 48.sp,
            fontWeight = FontWeight.ExtraBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        LinearProgress(
            progress = progress.toFloat() / 100f,
            color = if (progress.toFloat() == 100f) AppColors.complete else AppColors.accent,
            modifier = Modifier
                .width(120.dp)
                .padding(end = 8.dp)

        )
    }
}
