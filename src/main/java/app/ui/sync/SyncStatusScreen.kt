/*
 * Builds the sync status screen: a Scaffold whose top bar comes from ScreenContentLambda and whose
 * body is ProfileContent, fed with two view-model flows.
 */
package app.ui.sync

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.compose.asContent
import app.menu.ScreenContentLambda
import app.ui.screens.ProfileContent
import app.viewmodel.SelectionViewModel

@Composable
fun SyncStatusScreen(navigationHost: NavHostController, viewModel: SelectionViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen when either StateFlow emits; the State objects
    // themselves are passed on.
    val outgoingSubmissions = viewModel.firstFlow.collectAsState()
    val imageUploads = viewModel.secondFlow.collectAsState()
    Scaffold(
        topBar = ScreenContentLambda(navigationHost, 7).asContent(),
        content = { ProfileContent(outgoingSubmissions, imageUploads, 2)(it) }
    )
}
