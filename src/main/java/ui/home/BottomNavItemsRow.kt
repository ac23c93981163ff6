/*
 * Lays out one NavigationBarItem per nav entry in a bottom bar row. Selection is positional: an
 * item counts as selected only when its index equals selectedIndex. Each item's click is delegated
 * to a NavClickAction built from flags derived from the item's icon resource plus the shared
 * callbacks, navigation controller and context. That action is remembered per item, so
 * recomposition reuses it until one of its inputs changes.
 */
package ui.home

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import status.StatusFlags
import elmemex.coolplanet.R

@Composable
fun RowScope.BottomNavItemsRow(items: List<NavItem>, selectedIndex: Int, onSelect: (Int) -> Unit,
    onSyncClick: () -> Unit, onCheckInternetClick: () -> Unit, drawer: StatusFlags,
    navController: NavHostController, context: Context,
) {
    // Both spacers are skipped for an empty list, so no lone 32dp gap is drawn without items.
    if (items.isNotEmpty()) Spacer(Modifier.width(16.dp))
    items.forEachIndexed { index, item ->
        val selected = index == selectedIndex
        // The click behaviour depends on which menu icon the item shows
        val isHome = item.icon == R.mipmap.nav_menu_home
        // Each flag compares resource ids, so an item whose icon matches none of these five falls
        // through to whatever NavClickAction does when all flags are false.
        val isSyncPending = item.icon == R.drawable.sync_pending
        val isCheckInternet = item.icon == R.drawable.check_internet
        val isUsers = item.icon == R.mipmap.users_menu_icon
        val isNotifications = item.icon == R.mipmap.notification_menu_icon
        // The key list repeats every constructor argument, so a change to any callback, flag or
        // item rebuilds the action; dropping a key would keep an action that still captures stale
        // values.
        val clickAction = remember(
            isHome, selectedIndex, index, onSelect, isSyncPending, onSyncClick, isCheckInternet,
            onCheckInternetClick, isUsers, drawer, navController, context, isNotifications, item
        ) {
            NavClickAction(isHome, selectedIndex, index, onSelect, isSyncPending, onSyncClick, isCheckInternet,
                onCheckInternetClick, isUsers, drawer, navController, context, isNotifications, item)
        }
        // Selected items show black icon and text and unselected ones white at 70% alpha; the
        // transparent indicator leaves color as the only mark of selection.
        NavigationBarItem(
            selected = selected,
            onClick = { clickAction.invoke() },
            icon = { NavItemIcon(selected, item) },
            label = { NavItemLabel(item) },
            alwaysShowLabel = true,
            colors = NavigationBarItemDefaults.colors(selectedIconColor = Color.Black, selectedTextColor = Color.Black,
                indicatorColor = Color.Transparent, unselectedIconColor = Color.White.copy(alpha = 0.7f), unselectedTextColor = Color.White.copy(alpha = 0.7f)
            ),
        )
    }
    if (items.isNotEmpty()) Spacer(Modifier.width(16.dp))
}
