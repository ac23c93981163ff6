package app.util

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import app.ui.components.DialogType
import app.ui.components.showCommonAlertDialog
import app.viewmodel.AppErrorViewModel
import app.viewmodel.ChecklistItemClickHandler
import app.viewmodel.DashboardViewModel
import app.viewmodel.OtherError
import app.viewmodel.ServerError
import app.viewmodel.UnauthorizedError

// GlobalErrorHandler as it stands in app/util/AppUtils.kt, which cannot be built whole yet (library
// copies under made-up names and StartActionPlanScreen). When AppUtils.kt comes in, this file goes.

@Composable
fun GlobalErrorHandler(
    navController: NavHostController,
    errorViewModel: AppErrorViewModel,
    appViewModel: DashboardViewModel,
) {
    val dialogRoute by appViewModel.dialogFlow.collectAsState()
    val isLoggingOut by appViewModel.isLoggingOut.collectAsState()

    LaunchedEffect(errorViewModel) {
        errorViewModel.observeErrors()
    }

    LaunchedEffect(dialogRoute) {
        val route = dialogRoute as String?
        if (route != null) {
            // launchSingleTop keeps repeated emissions from stacking the same destination.
            // Clearing the route afterwards lets the same route trigger the effect again.
            navController.navigate(route) {
                launchSingleTop = true
            }
            appViewModel.clearError()
        }
    }

    var currentError by remember { mutableStateOf<ChecklistItemClickHandler?>(null) }
    LaunchedEffect(errorViewModel) {
        errorViewModel.eventFlow.collect { currentError = it }
    }

    val error = currentError
    if (error != null) {
        // A session expiry that arrives during logout is dropped instead of opening another
        // dialog.
        if (isLoggingOut && error is UnauthorizedError) {
            Log.d("GlobalErrorHandler", "Event suppressed because logout is already in progress: $error")
            currentError = null
        } else {
            val message = when (error) {
                is UnauthorizedError -> "Your session has expired. Please log in again."
                is ServerError -> error.message
                else -> (error as OtherError).message
            }
            showCommonAlertDialog(
                onDismiss = {
                    currentError = null
                    errorViewModel.clearError()
                    if (error is UnauthorizedError && !isLoggingOut) {
                        appViewModel.refreshData()
                    }
                },
                type = DialogType.ATTENTION,
                message = message,
            )
        }
    }
}
