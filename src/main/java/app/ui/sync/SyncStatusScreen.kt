package app.ui.sync

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import app.menu.ScreenContentLambda
import app.ui.screens.ProfileContent
import app.viewmodel.SelectionViewModel
import j5.n_2

@Composable
fun SyncStatusScreen(navigationHost: n_2, viewModel: SelectionViewModel = hiltViewModel()) {
    // The State objects themselves, not their current values, go to ProfileContent, so the values
    // are read inside the content.
    val outgoingSubmissions = viewModel.outgoingSubmissions.collectAsState()
    val imageUploads = viewModel.imageUploads.collectAsState()
    Scaffold(
        topBar = ScreenContentLambda(navigationHost, 7),
        content = ProfileContent(outgoingSubmissions, imageUploads, 2)
    )
}
