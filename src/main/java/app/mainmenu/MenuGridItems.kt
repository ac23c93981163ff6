/*
 * Extension on the lazy-grid scope: a grid block calls it to add one card per entry of the list
 * held in menuItemsState. The value is read inside that block, so the grid follows the state and
 * rebuilds its items when a new list is set. The list is cast to MainMenuUiItem elements without a
 * check, so it must hold only that type.
 */
package app.mainmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import elmemex.coolplanet.data.dto.MainMenuUiItem
import mainmenu.CompanyMenuRepository

/**
 * The main menu's grid (the menu content of app.login.ScreenContentLambda): one card per layer,
 * its icon over its title, as mainmenu's GridCell draws it; a tap goes to the view model's
 * onMenuItemClick.
 */
fun LazyGridScope.menuGridItems(menuItemsState: State<*>, viewModel: CompanyMenuRepository) {
    // No key is given, so each card is identified by its position. aspectRatio(61f / 62f) makes a
    // card slightly taller than it is wide: a width of 122dp gives a height of 124dp.
    @Suppress("UNCHECKED_CAST")
    items(menuItemsState.value as List<MainMenuUiItem>) { item ->
        Card(
            modifier = Modifier.fillMaxWidth().aspectRatio(61f / 62f).clickable { viewModel.onMenuItemClick(item) },
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(8.dp)
        ) {
            // Centring on both axes keeps the icon and title together as one block in the middle
            // of the card.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // imageUrl is passed to painterResource, so here it holds a drawable resource id
                // rather than a web address. The title also serves as the image's accessibility
                // description.
                Image(painter = painterResource(id = item.imageUrl), contentDescription = item.title)
                // The title uses the default text style and is drawn under the icon.
                Text(text = item.title)
            }
        }
    }
}
