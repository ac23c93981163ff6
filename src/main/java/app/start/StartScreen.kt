package app.start

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import app.ui.components.AppTopAppBar

/**
 * The screen of the drawer's and bottom bar's notifications_screen and settings_screen entries (navigationContent
 * destination 5 calls it with no view model): its top bar, whose back returns where the user came from.
 */
@Composable
fun StartScreen(navController: NavHostController, viewModel: ViewModel?) {
    Scaffold(topBar = { AppTopAppBar(onBack = { navController.popBackStack() }) }) {}
}
