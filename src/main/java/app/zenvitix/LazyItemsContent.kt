/*
 * Produces the composable content for one index of a lazy list or grid. It casts the shared items
 * list and the callback to whatever the chosen kind needs. The kind, the element types and the
 * callback type must all agree, or the casts fail during composition.
 */
package app.zenvitix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import mainmenu.GridCell
import mainmenu.MenuCallback
import ui.home.homeListItem
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.MainMenuUiItem

/**
 * Item content for lazy lists and grids: kind 0 shows a submission image,
 * kind 1 a home list entry, any other kind a main menu grid cell.
 */
class LazyItemsContent(
    val items: List<Any?>,
    val callback: Any,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any, itemIndex: Int) {
        when (kind) {
            0 -> {
                val path = items[itemIndex] as String
                val painter = o6.z.a(
                    path,
                    painterResource(R.drawable.image_placeholder),
                )
                // Size is applied before padding, so the 100dp box leaves an 84dp area for the
                // cropped image. Because clickable comes after the padding, that same 84dp area is
                // what receives clicks, and a click passes the path to the callback.
                Image(
                    painter = painter,
                    contentDescription = "Submission Image",
                    modifier =
                        Modifier
                            .size(100.dp)
                            .padding(8.dp)
                            .clickable {
                                (callback as (String) -> Unit).invoke(path)
                            },
                    contentScale = ContentScale.Crop
                )
            }
            1 -> {
                val item = items[itemIndex] as HomeItemData
                // The callback is used as a NavController. It navigates with whatever value
                // homeListItem hands to onClick.
                val navController = callback as NavController
                homeListItem(
                    menu = item,
                    onClick = { navController.navigate(it) },
                )
            }
            else -> {
                val item = items[itemIndex] as MainMenuUiItem
                // Grid cell clicks are forwarded unchanged to the menu callback's onMenuItemClick.
                val menuCallback = callback as MenuCallback
                GridCell(
                    item = item,
                    onClick = { menuCallback.onMenuItemClick(it) },
                )
            }
        }
    }
}
