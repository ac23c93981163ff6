/*
 * Draws the home screen as a full-size box with the company theme's inner-page background image at
 * the bottom, cropped to fill, and a Scaffold layered above it. The Scaffold's container is
 * transparent, so that image shows through behind the bars and content. The top bar comes from
 * HomeTopBar, the bottom bar from a HomeContentLambda turned into composable content, and the body
 * from FeatureContent. Apart from themeState, the state holders and callbacks are forwarded to
 * these children rather than read here.
 */
package ui.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavHostController
import app.compose.asContent
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.UserDto
import status.StatusFlags
import elmemex.coolplanet.data.dto.CompanyTheme

@Composable
fun HomeScreenContent(
    themeState: State<CompanyTheme>, navigator: CoroutineScope, drawerState: DrawerState, title: String, navController: NavHostController, context: Context,
    items: List<NavItem>, drawer: StatusFlags, callbacks: HomeViewModel, selectedTab: State<UserDto?>, selectedIndex: MutableState<Int>,
    isLoggedIn: State<Boolean>, showDialog: MutableState<Boolean>, userId: String, badgeCount: State<List<HomeItemData>>, profileState: State<String>
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Reading themeState.value here ties this composable to the theme state, so a theme change
        // recomposes it with the new background drawable.
        Image(
            painter = painterResource(themeState.value.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The padding handed to FeatureContent is the Scaffold's inner padding, which keeps the
        // body clear of the top and bottom bars.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = { HomeTopBar(navigator, drawerState, title, navController) },
            bottomBar = rememberComposableLambda(1228410663, true, HomeContentLambda(context, navController, items, drawer, callbacks, selectedTab, selectedIndex, isLoggedIn, themeState, showDialog)).asContent(),
            containerColor = Color.Transparent,

            ) { padding ->
            FeatureContent(padding, selectedTab, userId, badgeCount, navController, isLoggedIn, profileState)
        }
    }
}
