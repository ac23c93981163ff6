/*
 * Draws the body of a branches screen as a callable composable object: a right-aligned title, a
 * header row with the active name and an outlet count, a search field bound to query, and then a
 * progress indicator, an error message or a lazy list. Inputs arrive through the constructor,
 * partly as plain values and partly as State or MutableState holders, so reading the holders
 * inside invoke ties recomposition to their changes. The isRefreshing and loadError holders decide
 * which of the three bottom elements appears, and refreshing is checked first. The list rows come
 * from ItemsListContent, built from the branches list and the navigation parameters.
 */
package app.tordara

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppTitle
import app.ui.components.searchField
import theme.AppColors
import theme.AppTypography
import navigation.NavigationHost

/**
 * Body of the store audit branches screen, laid out inside the scaffold padding.
 */
class TordaRaBranchesContent(
    val branchesState: State<List<TordaRaBranch>>,
    val branches: List<TordaRaBranch>,
    val selectedRegion: State<String>,
    val titleText: String,
    val onBranchNavigationByFilter: NavigationHost,
    val navigationVersion: Long,
    val route: String,
    val selectedBranchId: State<String?>,
    val isFilterExpanded: MutableState<Boolean>,
    val activeBranchName: String,
    val activeBranchOutlets: Int,
    val query: MutableState<String>,
    val refreshErrorMessage: MutableState<String?>,
    val isRefreshing: State<Boolean>,
    val loadError: State<String?>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Scaffold padding is applied before the 16dp horizontal inset, so the inset is added
        // inside the area the scaffold leaves free.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arrangement.End pushes the title to the right edge of a full-width row, and AppTitle
            // gets null as its second argument.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                AppTitle(titleText, null)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping anywhere in this label-and-name column sets isFilterExpanded to true and
                // does nothing else. Any other holder of that MutableState is responsible for
                // setting it back to false.
                Column(
                    modifier = Modifier.clickable { isFilterExpanded.value = true },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Month",
                        color = AppColors.label,
                        style = AppTypography.labelMedium
                    )
                    // activeBranchName is a plain String, so it stays fixed for this instance,
                    // unlike the State-backed fields that are read during composition.
                    Text(
                        text = activeBranchName,
                        color = Color.Black,
                        style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                    )
                }
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // This 1dp by 36dp light grey box acts as a vertical divider between the name
                    // block and the outlet count.
                    Box(
                        modifier = Modifier
                            .height(36.dp)
                            .width(1.dp)
                            .background(Color.LightGray)
                    )
                    Spacer(Modifier.width(16.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The explicit 9.sp fontSize is passed alongside the labelMedium style,
                        // and Compose Text uses the explicit size over the size in the style.
                        Text(
                            text = "Outlets",
                            color = AppColors.highlight,
                            fontSize = 9.sp,
                            style = AppTypography.labelMedium
                        )
                        // The count is printed with toString, so zero outlets shows as "0" rather
                        // than hiding the value.
                        Text(
                            text = activeBranchOutlets.toString(),
                            color = AppColors.highlight,
                            style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                        )
                    }
                }
                // Empty end-aligned column on the right of the header row
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                }
            }
            Spacer(Modifier.height(4.dp))
            // Reading query.value here subscribes this composition to query. Each edit written
            // back by onValueChange then recomposes the field with the new text.
            val valueState = query.value
            searchField(
                value = valueState,
                onValueChange = { query.value = it },
                onClear = GroupAccessCheck(branchesState, refreshErrorMessage, 0)
            )
            Spacer(Modifier.height(16.dp))
            // Refreshing takes priority over errors. For example, with isRefreshing true and
            // loadError "timeout", only the spinner is shown.
            val valueState1 = isRefreshing.value
            if (valueState1) {
                CircularProgressIndicator()
            } else {
                // When refreshing is false, a non-null loadError replaces the list. The message is
                // read again from loadError.value for the text, so "timeout" renders as "Error:
                // timeout".
                val valueState2 = loadError.value
                if (valueState2 != null) {
                    Text(
                        text = "Error: " + loadError.value,
                        color = MaterialTheme.colorScheme.error
                    )
                } else {
                    // The list fills the remaining height, leaves 16dp below the last item and
                    // puts 12dp between items. Its rows are built from the plain branches list
                    // rather than branchesState, while selectedBranchId and selectedRegion are
                    // passed on as State holders instead of values.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = ItemsListContent(
                            branches,
                            titleText,
                            onBranchNavigationByFilter,
                            navigationVersion,
                            route,
                            selectedBranchId,
                            selectedRegion
                        )
                    )
                }
            }
        }
    }
}
