/*
 * Shows a checklist's summary row: the date and store at the start, an optional counts block, and
 * a large percentage with a bar that can be tapped. The composable keeps no state and only draws
 * the values it is given. The percentage sets both the number and the fill of the bar.
 */
package app.ui.components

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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.AppTypography

/**
 * Header of a checklist list: [today] over [selectedStore] at the start, then, when
 * [showCounts], [countsTitle] over [countsText], and the progress at the end. Tapping the
 * progress calls [onProgressClick]. A null [progressPercentage] shows 0 %.
 */
@Composable
fun ChecklistHeader(
    today: String,
    selectedStore: String,
    progressPercentage: Int?,
    onProgressClick: () -> Unit,
    countsTitle: String,
    countsText: String,
    showCounts: Boolean,
) {
    // A null progress is treated as 0, so the header shows "0%" and an empty bar.
    val percent = progressPercentage ?: 0
    // SpaceBetween pushes the date block to the start and the progress block to the end. The
    // counts block, when shown, sits in the middle. Bottom alignment lines up the lower edges of
    // all blocks.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        Column {
            Text(text = today, color = AppColors.accent, fontSize = 13.sp, style = AppTypography.titleLarge)
            Text(text = selectedStore, color = Color.Black, style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold))
        }
        if (showCounts) {
            Row(verticalAlignment = Alignment.Bottom) {
                // A 1dp by 36dp gray line separates the counts from the date block.
                Box(Modifier.height(36.dp).width(1.dp).background(Color.LightGray))
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(text = countsTitle, color = AppColors.textPrimary, fontSize = 9.sp, style = AppTypography.labelMedium)
                    Text(text = countsText, color = AppColors.textPrimary, style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold))
                }
            }
        }
        // The tap area covers the percentage text and the bar together.
        Column(
            modifier = Modifier.clickable(onClick = onProgressClick),
            horizontalAlignment = Alignment.End,
        ) {
            Text(text = "$percent%", color = AppColors.textPrimary, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(4.dp))
            // The percentage becomes a 0 to 1 fraction; for example, 45 gives 0.45. The bar uses
            // the complete colour only at exactly 100, and the accent colour at any other value.
            LinearProgress(
                progress = percent / 100f,
                color = if (percent == 100) AppColors.complete else AppColors.accent,
                modifier = Modifier.width(120.dp).padding(end = 8.dp),
            )
        }
    }
}
