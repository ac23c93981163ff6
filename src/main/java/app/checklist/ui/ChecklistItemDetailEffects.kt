package app.checklist.ui

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.checklist2.ErrorResult
import app.checklist2.UiResult
import app.di.Route
import app.ui.components.AppTopAppBar
import app.ui.components.DialogType
import app.ui.components.showCommonAlertDialog
import app.viewmodel.DashboardViewModel
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import java.io.File

/** The item screen's top bar: back pops this screen. */
@Composable
fun ChecklistTopBar(navController: NavHostController) {
    AppTopAppBar(onBack = { navController.popBackStack() })
}

/** A Route put in the dashboard's dialog state is navigated to, clearing the back stack; then it is cleared. */
@Composable
fun DashboardStateEffect(navController: NavHostController, statusDialog: Any?, dashboardViewModel: DashboardViewModel) {
    LaunchedEffect(statusDialog) {
        val route = statusDialog as? Route ?: return@LaunchedEffect
        navController.navigate(route.route) { popUpTo(0) { inclusive = true } }
        dashboardViewModel.clearError()
    }
}

/** The session-expired flag of a signed-in user raises the session dialog. */
@Composable
fun SessionTimeoutEffect(user: UserDto?, sessionExpired: Any?, onExpired: () -> Unit) {
    LaunchedEffect(user, sessionExpired) {
        if (user != null && sessionExpired == true) onExpired()
    }
}

/** Scrolls the slot row to the selected slot's chip. */
@Composable
fun TimeSlotScrollEffect(selectedSlot: String?, slots: List<TimeSlotDisplayInfo>, listState: LazyListState) {
    LaunchedEffect(selectedSlot, slots) {
        val index = slots.indexOfFirst { it.startTime == selectedSlot }
        if (index >= 0) listState.animateScrollToItem(index)
    }
}

/** A failed photo upload is told in a toast. */
@Composable
fun UploadStatusEffect(status: Any?) {
    val context = LocalContext.current
    LaunchedEffect(status) {
        if (status is ErrorResult) Toast.makeText(context, status.message ?: "Upload failed.", Toast.LENGTH_SHORT).show()
    }
}

/** Tells that the session has ended; OK clears the flag. */
@Composable
fun SessionExpiredDialog(show: Boolean, dashboardViewModel: DashboardViewModel, onDismiss: () -> Unit) {
    if (show) {
        showCommonAlertDialog(
            onDismiss = onDismiss,
            type = DialogType.ATTENTION,
            message = "Your session has expired. Please log in again.",
            onConfirm = {
                dashboardViewModel.dismissConfirm()
                onDismiss()
            }
        )
    }
}

/** The camera's photo goes to the drawing screen first (drawing_screen/{photoUri}/{itemId}). */
fun photoPreviewRoute(photoPath: String, itemId: String?): String = drawingRoute(Uri.fromFile(File(photoPath)), itemId)

/** The drawing screen's route for a photo already under a Uri (a content Uri the camera wrote). */
fun drawingRoute(photoUri: Uri, itemId: String?): String = "drawing_screen/" + Uri.encode(photoUri.toString()) + "/" + itemId
