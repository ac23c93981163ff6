package app.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.ui.components.AppTopAppBar

/**
 * The menu's top bar, the bar ScreenContentLambda kind 0 draws (that Java class is out of the build
 * until app.branch.status.NavigationAction is in): back pops, the home action returns home.
 */
@Composable
fun MenuTopBar(navHost: NavHostController) {
    val onBack = remember(navHost) { NavigationCallback(navHost, 0) }
    val onHome = remember(navHost) { NavigationCallback(navHost, 1) }
    AppTopAppBar(onBack = onBack, title = "", onSecondaryAction = onHome)
}
