/*
 * Holds three suspend handlers that each react to a pending observable value: a photo path, a scan
 * result and a menu event. Each reads the current value and acts on a view model or the
 * NavController. The scan and menu handlers return early on a null value and reset their source to
 * null after acting, so one event is handled once. The photo handler leaves its live data
 * unchanged.
 */
package startstore.audit

import android.net.Uri

import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.navigation.NavController

import java.net.URLEncoder

import app.checklist.ui.ChecklistItemDetailViewModel

import hybridmenu.HybridMenuEvent
import mainmenu.CompanyMenuRepository

import app.viewmodel.QrScanResult
import app.viewmodel.SearchViewModel

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// Starts the photo job when both live data values are set, then reads the drawing results from the navigator's saved state
suspend fun buildPhotoNavigation(
    photoRef: LiveData<*>?,
    personLet: LiveData<*>?,
    navigator: NavController,
    viewModel: StartTordaRaViewModel,
) {
    // These casts are unchecked, so a non-String value in either live data throws instead of being
    // skipped.
    val personRef = personLet?.value as String?
    val photoPath = photoRef?.value as String?

    if (photoPath is String && personRef is String) {
        val uri = Uri.parse(photoPath)
        viewModel.addPhoto(personRef, uri.toString())

        // Both saved-state reads give null when there is no current entry or the key is absent.
        val editedPhotoUri = navigator.currentBackStackEntry
            ?.savedStateHandle
            ?.get<Any?>("edited_photo_uri") as String?

        val itemId = navigator
            .currentBackStackEntry
            ?.savedStateHandle
            ?.get<Any?>("item_id_from_drawing") as String?
    }
}

// Applies the pending input to its task when that task is in the list, then clears the pending input
suspend fun runSearchFilter(
    searchTrigger: State<QrScanResult?>,
    branchLet: SearchViewModel,
    data: ArrayList<ChecklistItemDetailData>,
    viewModel: ChecklistItemDetailViewModel,
) {
    // With no result pending, the function returns before the query is cleared.
    val searchEvent = searchTrigger.value ?: return
    val overallQuery = searchEvent.itemId
    if (overallQuery != null) {
        // Only an item id found in data is applied; a null or unknown id still clears the query
        // below.
        if (data.indexOfFirst { it.taskInstanceId == overallQuery } != -1) {
            // A null scanned value is stored as an empty string.
            val currentSearchQuery = searchEvent.scannedData ?: ""
            viewModel.updateItemState(overallQuery) { it.copy(qrCodeScannedValue = currentSearchQuery) }
        }
    }
    // Clearing both the state and the query marks this scan as consumed.
    branchLet.queryState.value = null
    branchLet.query = null
}

/**
 * Builds the hybrid flow menu route from the pending menu event, navigates to it and then clears
 * the event so it is not replayed.
 */
suspend fun navigateToHybridFlow(
    menuEvent: State<HybridMenuEvent?>,
    navigator: NavController,
    branchId: String,
    menuCallback: CompanyMenuRepository,
) {
    val event = menuEvent.value ?: return
    val menuId = event.menuId
    val title = event.title
    val hasChecklistCategories = event.hasCategories

    // Encoding keeps the title and breadcrumb from breaking the route: "A/B" becomes "A%2FB" and a
    // space becomes "+".
    val encodedTitle = URLEncoder.encode(title, "UTF-8")
    val encodedBreadcrumb = URLEncoder.encode(branchId, "UTF-8")

    navigator.navigate("hybrid_flow_menu/$menuId/$encodedTitle?breadcrumb=$encodedBreadcrumb&hasCategories=$hasChecklistCategories")
    menuCallback.navigationEvent.value = null
}
