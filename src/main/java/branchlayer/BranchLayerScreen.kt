package branchlayer

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.checklist2.ToggleState
import app.viewmodel.DashboardViewModel
import startstore.audit.StartTordaRaViewModel

/**
 * The start-store audit form under the name AppNavigationContent's destination 6 calls: its arguments are those of
 * [app.screens.TordaRaScreen], whose search and form view models (the null slot) come through Hilt.
 */
@Composable
fun BranchLayerScreen(
    navController: NavHostController, layerId: Int, layerName: String, breadcrumb: String,
    viewModel: StartTordaRaViewModel?, dashboardViewModel: DashboardViewModel, branchId: Long, date: String,
    toggleState: ToggleState,
) = app.screens.TordaRaScreen(
    navController, layerId, layerName, breadcrumb, hiltViewModel(), viewModel ?: hiltViewModel(), dashboardViewModel,
    branchId, date, toggleState,
)
