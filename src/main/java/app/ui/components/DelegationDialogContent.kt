/*
 * Renders the body of a delegation dialog: a comment field, a two-column checklist of groups, a
 * deadline field, an optional error line and a confirm button. All state is owned by the caller.
 * `inputState` is written by the text field and read again by the confirm button. `showDatePicker`
 * is only ever set to true here, so the caller shows and dismisses the picker. Selection changes
 * only through `onGroupClick`, so the caller must recompose with a new `selectedGroups` and
 * `deadline` for the checkboxes, the count and the button to change.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import theme.AppColors
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * Plain holder of the dialog's inputs; nothing is computed at construction, and the UI is emitted
 * only when the instance is called as a composable.
 */
class DelegationDialogContent(
    private val groups: List<Any>,
    private val selectedGroups: List<Any>,
    private val onGroupClick: (Any) -> Unit,
    private val errorMessage: String?,
    private val inputState: MutableState<String>,
    private val showDatePicker: MutableState<Boolean>,
    private val deadline: LocalDate?,
    private val isSubmitting: Boolean,
    private val onConfirm: (String) -> Unit
) {

    /**
     * As an operator `invoke`, an instance is drawn by calling it like a function, for example
     * `content()` inside a dialog's composable block.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Assign Responsibility",
                color = AppColors.titleColor,
                fontSize = dimensionResource(id = R.dimen.font_size_large).value.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.robotoFamily
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = "This task requires attention from another team. Please select responsible groups and set a deadline.",
                color = AppColors.bodyColor,
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.robotoFamily,
                lineHeight = 17.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            OutlinedTextField(
                value = inputState.value,
                onValueChange = { inputState.value = it },
                modifier = Modifier.fillMaxWidth(),
                // Source form of ComposableSnippets.snippetA/snippetB (the compiled singletons)
                label = { Text("Comment") },
                placeholder = { Text("Explain why this task needs to be delegated...") },
                minLines = 3,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = AppColors.titleColor,
                    unfocusedTextColor = AppColors.bodyColor,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White
                )
            )

            Spacer(modifier = Modifier.height(20.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Responsible Groups",
                    modifier = Modifier.weight(1f),
                    color = AppColors.titleColor,
                    fontSize = dimensionResource(id = R.dimen.font_size_large).value.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.robotoFamily
                )
                // Counts the caller's list as given, so a group listed twice in `selectedGroups`
                // is counted twice.
                Text(
                    text = "${selectedGroups.size} selected",
                    color = AppColors.bodyColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.robotoFamily
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Groups are laid out two per row.
            val groupChunks = remember(groups) { groups.chunked(2) }
            // The fixed 200.dp height keeps the dialog's size steady however many groups there
            // are; extra rows scroll inside the border.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                    .padding(8.dp)
            ) {
                items(count = groupChunks.size) { index ->
                    GroupSelectionRowLambda(groupChunks[index], selectedGroups, onGroupClick)
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "Action Deadline",
                color = AppColors.titleColor,
                fontSize = dimensionResource(id = R.dimen.font_size_large).value.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.robotoFamily
            )

            Spacer(modifier = Modifier.height(8.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                    .clickable { showDatePicker.value = true }
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = deadline?.toString() ?: "Select deadline date",
                    color = if (deadline == null) AppColors.bodyColor else AppColors.titleColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.robotoFamily
                )
                // `align(CenterEnd)` overrides the Box's TopStart content alignment for the icon
                // only. This puts the calendar at the right edge while the text stays at the top
                // left.
                Icon(
                    painter = painterResource(id = R.drawable.ic_calendar),
                    contentDescription = "Select Date",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterEnd)
                )
            }

            // The spacer sits inside the check, so no gap is left when there is no error.
            if (errorMessage != null) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = errorMessage,
                    color = Color.Red,
                    fontSize = dimensionResource(id = R.dimen.font_size_small).value.sp
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The button is enabled only when all four hold: not submitting, a comment that is
                // not blank, at least one selected group, and a deadline. The double negation on
                // the comment reduces to `isNotBlank()`, so a comment of only spaces keeps the
                // button disabled.
                val isEnabled = !isSubmitting &&
                        inputState.value.isNotBlank().not() == false &&
                        selectedGroups.isNotEmpty() &&
                        deadline != null

                Button(
                    onClick = { onConfirm(inputState.value) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Black),
                    enabled = isEnabled
                ) {
                    // A spinner while submitting, otherwise the "Assign Task" label
                    @Suppress("UNCHECKED_CAST")
                    (AssignTaskRowContent(isSubmitting) as @Composable RowScope.() -> Unit)(this)
                }
            }
        }
    }
}

/**
 * One row of the group grid: up to two groups, each with a checkbox that is ticked when the group
 * is among [selectedGroups]; a tap calls [onGroupClick] with that group.
 */
@Composable
private fun GroupSelectionRowLambda(groups: List<Any>, selectedGroups: List<Any>, onGroupClick: (Any) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Each cell has weight 1f, so two groups split the row's width equally.
        groups.forEach { group ->
            Row(
                modifier = Modifier.weight(1f).clickable { onGroupClick(group) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null `onCheckedChange` the checkbox does not handle taps itself. A tap
                // anywhere in the cell, box or label, goes through the cell's `clickable` to
                // `onGroupClick`. The checked state comes from `equals` against the selected list.
                Checkbox(checked = group in selectedGroups, onCheckedChange = null)
                // Each group must be a `UserGroupDto`; any other type makes this cast throw during
                // composition.
                Text(
                    text = (group as UserGroupDto).groupName,
                    color = AppColors.bodyColor,
                    fontSize = 14.sp,
                    fontFamily = AppFonts.robotoFamily
                )
            }
        }
        // A lone group keeps half the width, like the rows above it.
        if (groups.size == 1) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
