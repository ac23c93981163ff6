/*
 * Draws one clickable header row for a checklist group in a lazy list: the group label, a short
 * divider and a triangle icon that points up when the group is expanded and down when it is not. A
 * tap calls controller.toggleGroup with this group's name. The row does not change the expansion
 * map itself; it only reads expandedGroups, so it redraws only when the caller passes an updated
 * map. Numbering is read from isNumberingEnabled on each composition.
 */
package app.checklist3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import elmemex.coolplanet.R

@Composable
fun LazyItemScope.ChecklistGroupHeader(
    controller: ChecklistViewModel,
    group: String,
    groupIndex: Int,
    expandedGroups: Map<String, Boolean>,
    isNumberingEnabled: State<Boolean>
) {
    // Keyed on controller and group, so the same click lambda is kept across recompositions and
    // rebuilt only when either of them changes.
    val onHeaderClick: () -> Unit = remember(controller, group) {
        { controller.toggleGroup(group) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onHeaderClick)
            .padding(dimensionResource(R.dimen.header_padding)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // groupIndex is zero-based, so index 2 with numbering on shows the prefix "3. " before the
        // group name.
        val displayLabel = if (isNumberingEnabled.value) {
            "${groupIndex + 1}. $group"
        } else {
            group
        }
        // weight(1f) gives the label all leftover width, which pushes the divider and icon to the
        // end of the row.
        Text(
            text = displayLabel,
            fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            color = Color.Black,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Box(
            modifier = Modifier
                .height(dimensionResource(R.dimen.header_divider_height))
                .width(dimensionResource(R.dimen.header_divider_width))
                .background(AppColors.Divider)
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.header_spacer_width)))
        // A group missing from the map counts as collapsed.
        val isExpanded = expandedGroups.getOrDefault(group, false)
        // One upward triangle drawable serves both states: rotating it 180 degrees when collapsed
        // makes it point down, and the content description follows the same flag.
        Image(
            painter = painterResource(R.drawable.ic_triangle_up),
            contentDescription = if (isExpanded) "Collapse" else "Expand",
            modifier = Modifier
                .size(dimensionResource(R.dimen.header_icon_size))
                .rotate(if (isExpanded) 0f else 180f)
        )
    }
}
