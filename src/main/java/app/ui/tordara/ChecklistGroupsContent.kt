/*
 * Two row renderers for lazy lists. ChecklistGroupsContent draws each checklist item as a
 * ViewChecklistDetailCard and hands it a callback object built from the shared selectedItem and
 * detailVisible states. CheckBoxGroupsContent lays out each inner list of user groups as one row
 * of checkbox-and-name cells. A cell counts as selected when selectedGroups contains its group.
 * Both a tap on the cell and a tap on the checkbox send the group to onCheckedChange, so the
 * caller owns the selection change.
 */
package app.ui.tordara

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.AppColors

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserGroupDto

class ChecklistGroupsContent(
    private val items: List<ChecklistItemDetailData>,
    private val selectedItem: MutableState<ChecklistItemDetailData?>,
    private val detailVisible: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]

        // Cards are numbered from 1, so the item at index 0 is shown as 1.
        ViewChecklistDetailCard(
            index = index + 1,
            item,
            remember {
                // Because remember has no keys, this object is built on the item's first
                // composition and reused on every later recomposition.
                ChecklistItemCallback(
                    selectedItem,
                    detailVisible,
                    0
                )
            }
        )
    }
}

class CheckBoxGroupsContent(
    private val items: List<List<UserGroupDto>>,
    private val selectedGroups: List<UserGroupDto>,
    private val onCheckedChange: (UserGroupDto) -> Unit
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Each inner list becomes one row, and each cell takes weight 1 so the width is split
        // evenly. For example, two groups get half each and three get a third each.
        val groups = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.Top
        ) {
            groups.forEach { group ->
                val isSelected = selectedGroups.contains(group)
                // The outer padding comes before clickable and background, so the 4dp margin
                // around each cell is neither tappable nor tinted. The inner horizontal padding
                // lies inside the tinted area.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(4.dp)
                        .clickable { onCheckedChange(group) }
                        .background(
                            if (isSelected) AppColors.Primary.copy(alpha = 0.1f) else Color.Transparent
                        )
                        .padding(horizontal = 4.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The new checked value is ignored, and the checkbox reports the group just as
                    // a tap on the cell does.
                    Checkbox(
                        checked = isSelected,
                        onCheckedChange = { onCheckedChange(group) }
                    )
                    Text(
                        text = group.groupName,
                        color = AppColors.TextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp,
                        lineHeight = 18.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // A single group in the row only takes half of the width
                if (groups.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

    }
}
