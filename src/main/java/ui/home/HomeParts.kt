package ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.ui.components.AppTopAppBar
import app.ui.components.NavIconType
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.SyncProgress
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.CoroutineScope

/** The home top bar: the hamburger opens the drawer, the greeting opens the profile. */
@Composable
fun HomeTopBar(scope: CoroutineScope, drawerState: DrawerState, title: String, navController: NavHostController) {
    val openDrawer = remember(scope, drawerState) { DrawerAction(scope, drawerState, 0) }
    AppTopAppBar(
        navIconType = NavIconType.MENU,
        onBack = { openDrawer.invoke() },
        title = title,
        onAction = { navController.navigate("profile_screen") },
    )
}

/**
 * The home page under the top bar: the user's branch, the home items of the user's company and the
 * last sync note.
 */
@Composable
fun FeatureContent(
    padding: PaddingValues,
    userState: State<UserDto?>,
    branchName: String,
    homeItems: State<List<HomeItemData>>,
    navController: NavHostController,
    isSyncing: State<Boolean>,
    summary: State<String>,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        if (branchName.isNotEmpty()) {
            Text(text = branchName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
        }
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(homeItems.value) { item ->
                homeListItem(menu = item, onClick = { navController.navigate("main_menu/$it") })
            }
        }
        if (summary.value.isNotEmpty()) {
            Text(text = summary.value, color = Color.White, modifier = Modifier.padding(vertical = 8.dp))
        }
    }
}

/** A home card; a tap gives the route its item names, the main menu of that title. */
@Composable
fun homeListItem(menu: HomeItemData, onClick: (String) -> Unit) {
    HomeListItem(menu) { onClick(it.title) }
}

@Composable
fun HomeListItemContent(data: HomeItemData) {
    Box(modifier = Modifier.fillMaxWidth().height(140.dp), contentAlignment = Alignment.BottomStart) {
        Image(
            painter = painterResource(data.imageUrl),
            contentDescription = data.title,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop
        )
        Text(
            text = data.title,
            modifier = Modifier.padding(16.dp),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun SyncProgressContent(progress: SyncProgress) {
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(text = "Sync in progress... ${progress.current}/${progress.total}", color = Color.White)
    }
}

@Composable
fun NavItemIcon(selected: Boolean, item: NavItem) {
    Icon(
        painter = painterResource(item.icon),
        contentDescription = item.label,
        modifier = Modifier.size(if (selected) 28.dp else 24.dp)
    )
}

@Composable
fun NavItemLabel(item: NavItem) {
    Text(text = item.label, fontSize = 11.sp)
}
