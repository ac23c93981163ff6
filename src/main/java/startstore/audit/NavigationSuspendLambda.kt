package startstore.audit

import android.net.Uri

import androidx.compose.runtime.State
import androidx.lifecycle.b1_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.q0_2

import java.net.URLEncoder

import checklist.ChecklistViewModel

import hybridmenu.HybridMenuEvent
import hybridmenu.HybridMenuViewModel

import input.TaskInputResult
import input.TaskInputState

import app.ui.d0_2

import updates.TaskValueUpdater

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// Starts the photo job when both live data values are set, then reads the drawing results from the navigator's saved state
suspend fun buildPhotoNavigation(
    photoRef: i0_2<*>?,
    personLet: i0_2<*>?,
    navigator: j5.n_2,
    viewModel: StartTordaRaViewModel,
) {
    val personRef = personLet?.d() as String?
    val photoPath = photoRef?.d() as String?

    if (photoPath is String && personRef is String) {
        val uri = Uri.parse(photoPath)
        d0_2.A(b1_2.g(viewModel), null, null, q0_2(uri, viewModel, personRef, null, 8), 3)

        val editedPhotoUri = navigator.b.g()
            ?.a()
            ?.c("edited_photo_uri") as String?

        val itemId = navigator.b
            .g()
            ?.a()
            ?.c("item_id_from_drawing") as String?
    }
}

// Applies the pending input to its task when that task is in the list, then clears the pending input
suspend fun runSearchFilter(
    searchTrigger: State<TaskInputResult?>,
    branchLet: TaskInputState,
    data: ArrayList<ChecklistItemDetailData>,
    viewModel: ChecklistViewModel,
) {
    // With no pending result this returns before the pending state is cleared.
    val searchEvent = searchTrigger.value ?: return
    val overallQuery = searchEvent.taskInstanceId
    if (overallQuery != null) {
        // Input for a task that is not in data is dropped, but the pending state below is still
        // cleared.
        if (data.indexOfFirst { it.taskInstanceId == overallQuery } != -1) {
            // A null value is applied as an empty string.
            val currentSearchQuery = searchEvent.value ?: ""
            viewModel.updateTask(overallQuery, TaskValueUpdater(currentSearchQuery, 7))
        }
    }
    branchLet.result.j(null)
    branchLet.activeRequest = null
}

suspend fun navigateToHybridFlow(
    menuEvent: State<HybridMenuEvent?>,
    navigator: j5.n_2,
    branchId: String,
    menuCallback: HybridMenuViewModel,
) {
    // A null event returns without resetting navigationEvent.
    val event = menuEvent.value ?: return
    val menuId = event.menuId
    val title = event.title
    val hasChecklistCategories = event.hasCategories

    // Title and breadcrumb are encoded as form values, so "Store A/B" becomes "Store+A%2FB" and
    // cannot split the route. menuId goes into the path unencoded.
    val encodedTitle = URLEncoder.encode(title, "UTF-8")
    val encodedBreadcrumb = URLEncoder.encode(branchId, "UTF-8")

    j5.n_2.c(navigator, "hybrid_flow_menu/$menuId/$encodedTitle?breadcrumb=$encodedBreadcrumb&hasCategories=$hasChecklistCategories")
    menuCallback.navigationEvent.j(null)
}
