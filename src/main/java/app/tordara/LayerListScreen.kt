/*
 * Draws a layer's menu: the company theme's background image fills the screen, and a transparent
 * Scaffold over it shows the menu top bar, the layer name over its breadcrumb, and one row for
 * each menu item. The user, the items and the theme are collected as Compose state from the two
 * view models, so a new emission from any of them recomposes the screen. Each row is built by
 * MenuItemContent from the whole list and that row's index.
 */
@file:JvmName("LayerListScreen")

package app.tordara

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.checklist2.ToggleState
import app.menu.MenuTopBar
import app.ui.components.AppTitle
import app.viewmodel.DashboardViewModel
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.MenuItemData
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.flow.StateFlow

/**
 * The store audit's menu (AppNavigationContent destination 3, restarted by MenuScreenCall): the fixed
 * Start and Review rows MenuViewModel loads, each drawn by MenuItemContent, whose click
 * (MenuItemClickAction, manager flow only) opens the branch list at
 * store_audit_screen/{layerId}/{layerName}/{breadcrumb | row}.
 */
@Composable
fun MenuScreen(
    navController: NavHostController,
    layerId: Int,
    layerName: String,
    breadcrumb: String,
    dashboardViewModel: DashboardViewModel,
    menuViewModel: MenuViewModel,
    toggleState: ToggleState,
) {
    // The user stays a State object rather than a delegated value, so MenuItemContent is handed
    // the State itself.
    @Suppress("UNCHECKED_CAST")
    val user = dashboardViewModel.detailFlow.collectAsState() as State<UserDto?>
    // The cast gives collectAsState a typed list; an empty list leaves the LazyColumn with no
    // rows.
    @Suppress("UNCHECKED_CAST")
    val items by (menuViewModel.menuItemsFlow as StateFlow<List<MenuItemData>>).collectAsState()
    // The theme is read on each recomposition, so a new theme swaps the background drawable.
    @Suppress("UNCHECKED_CAST")
    val theme by (menuViewModel.theme as StateFlow<CompanyTheme>).collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first in the Box, the image lies under the Scaffold; Crop fills the whole screen
        // and cuts off what overflows.
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The transparent container lets the image show through; padding is the space the top bar
        // takes.
        Scaffold(containerColor = Color.Transparent, topBar = { MenuTopBar(navController) }) { padding ->
            Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
                AppTitle(title = layerName, subtitle = breadcrumb)
                // Rows are 12 dp apart; with two items, MenuItemContent runs for index 0 and index
                // 1.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // MenuItemContent hands its storeCode to the click's plan slot and its planCode to the store slot
                    items(items.size) { index ->
                        MenuItemContent(items, user, breadcrumb, navController, layerId, layerName)(this, index, currentComposer, 0)
                    }
                }
            }
        }
    }
}
