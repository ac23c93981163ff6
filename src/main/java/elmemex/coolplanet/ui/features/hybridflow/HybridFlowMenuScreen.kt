/*
 * Draws a menu screen over a themed background and builds its list rows through MenuItemsContent,
 * feeding it branch ids taken from the signed-in user held by DashboardViewModel.
 * HybridFlowMenuRow draws one tappable row made of an icon card and a label card. launchFlow
 * chooses a navigation route from the manager flag and the requested AppFlow.
 */
package elmemex.coolplanet.ui.features.hybridflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.menu.MenuItemsContent
import app.ui.components.AppTopAppBar
import app.viewmodel.DashboardViewModel
import flow.AppFlow
import androidx.navigation.NavHostController
import app.di.AppRoutes
import app.di.ReportRoutes
import app.checklist2.ToggleState
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.getThemeForCompany
import elmemex.coolplanet.data.dto.UserDto
import hybridflow.menu.MenuEntry
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn

@Composable
fun HybridFlowMenuRow(label: String, iconRes:Int, onClick: () -> Unit) {
    // The whole row is clickable, so a tap on either card runs onClick.
    Row(
        modifier = Modifier.fillMaxWidth().clickable{ onClick() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon card is a fixed 88dp square; the label card below takes the rest of the width
        // through weight(1f) and the same 88dp height, so the two cards line up.
        Card(modifier = Modifier.size(88.dp), shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = label
            )
        }
        Card(modifier = Modifier.weight(1f).height(88.dp), shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
            Text(text= label)
        }
    }
}

@Composable
fun HybridFlowMenuScreen(
    navigator: NavHostController,
    branchId: Int,
    title: String,
    subtitle: String,
    isManager: Boolean,
    viewModel: DashboardViewModel = hiltViewModel(),
    toggleState: ToggleState
) {
    // Before a session arrives the value is null, so branchIds falls back to an empty list.
    val session = viewModel.detailFlow.collectAsState().value as UserDto?
    val flow by toggleState.state.collectAsState()
    val theme = remember { getThemeForCompany() }
    // Keyed on session, so the list is rebuilt only when the user changes; mapNotNull drops
    // branches without an id, so ids [3, null, 7] become [3, 7].
    val branchIds = remember(session) { session?.branches?.mapNotNull { it.branchId } ?: emptyList() }
    val branchName = remember(session) { session?.branches?.firstOrNull()?.branchName }
    // Remembered without keys, so the two entries are built once for the life of the composition.
    val items = remember { listOf(
        MenuEntry("1", "Submit",R.drawable.start),
        MenuEntry("2", "View", R.drawable.review))
    }
    // Each '+' becomes a space, so a subtitle of "Zone+A" and a title of "Daily+Check" give the
    // header "Zone A | Daily Check".
    val subText = subtitle.replace('+',' ')
    val tit = title.replace('+',' ')
    val header = "$subText | $tit"

    // The background image is the Box's first child, so it is drawn beneath the Scaffold.
    Box(modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        Image(painter = painterResource(id = theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop)
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { AppTopAppBar(onBack = { navigator.popBackStack() }) },
            containerColor = Color.Transparent // let background show
        ) { innerPadding ->
            // MenuItemListBuilder mode 1 in Kotlin form: one row per entry, keyed by its label.
            val row = remember(items, isManager, navigator, branchId, title, subtitle, subText, branchIds, header) {
                // The row builder is recreated only when one of the remembered keys changes; it
                // receives both the raw title and subtitle and the cleaned subText, with branch
                // ids as strings.
                MenuItemsContent(items, isManager, navigator, branchId, title, subtitle, subText, branchIds.map { it.toString() }, header)
            }
            // innerPadding keeps the list clear of the top bar.
            LazyColumn(Modifier.padding(innerPadding), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by label, so labels must be unique, because LazyColumn rejects
                // duplicate keys.
                items(items.size, key = { items[it].label }) { index -> row.invoke(this, index) }
            }
        }
    }
}

/** Navigates to the menu, the branch status or the checklist detail, depending on the mode and flow. */
fun launchFlow(
    isManager: Boolean,
    navigator: NavHostController,
    branchId: Int,
    title: String,
    statusRaw: String,
    subText: String,
    branchIds: List<Int>,
    header: String,
    newFlow: AppFlow
) {
    // isManager is tested first, so a manager always goes to the menu route whatever newFlow is.
    when {
        isManager -> {
            navigator.navigate(
                AppRoutes.menuRoute(
                    branchId,
                    title,
                    statusRaw,
                    newFlow
                )
            )
        }

        // Only a non-manager in MANAGER_FLOW reaches the branch status route; statusRaw is not
        // passed here.
        newFlow == AppFlow.MANAGER_FLOW -> {
            navigator.navigate(
                ReportRoutes.buildBranchStatusRoute(
                    branchId,
                    title, subText,
                    "",
                    newFlow
                )
            )
        }

        else -> {
            // Every other case opens the checklist item detail, passing the branch ids as strings
            // and the combined header.
            navigator.navigate(
                AppRoutes.checklistItemDetail.checklistItemDetailRoute(
                    branchId,
                    title,
                    subText,
                    "", branchIds.map { it.toString() },
                    null,
                    header
                )
            )
        }
    }
}
