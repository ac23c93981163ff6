package app.branch.status

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.viewModelScope
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchCategoryStats
import elmemex.coolplanet.data.dto.BranchStatusRequestDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/** The branch status tabs: 0% pending, between 0% and 100% ongoing, 100% completed. */
enum class BranchStatus { PENDING, ONGOING, COMPLETED }

/** One branch's completion of the target category (or "Overall"), as the status tabs show it. */
data class BranchCategoryRow(
    val branchId: Int,
    @JvmField val branchName: String,
    @JvmField val categoryName: String,
    val percentageCompleted: Double,
    val completedSlots: Int,
    val totalSlots: Int,
    val mostRecentSubmissionTime: String
)

/** Each view model's running fetch, which a newer one cancels. */
private val fetches = java.util.WeakHashMap<DashboardViewModel, Job>()

/**
 * Loads the category completion stats of [branchIds] for [date] into checklistState; a failure's
 * message goes to messageState. loadingState is true while the call runs. A newer call cancels an
 * older one still running, so an older answer that arrives last does not replace the newer one.
 */
fun DashboardViewModel.fetchData(layerId: Int, category: String, branchIds: List<Int>, date: String?) {
    fetches[this]?.cancel()
    fetches[this] = viewModelScope.launch {
        _loadingState.value = true
        val result = repository.fetchBranchCompletionStats(BranchStatusRequestDto(date, category, layerId, branchIds))
        ensureActive()
        if (result is SuccessResult) {
            @Suppress("UNCHECKED_CAST")
            _checklistState.value = (result.data as ApiResponse<List<BranchCategoryStats>>).data ?: emptyList<BranchCategoryStats>()
        } else {
            _messageState.value = result.message
        }
        _loadingState.value = false
    }
}

/**
 * The selected status tab's outline: round on top like the other tabs, square at the bottom, so
 * the taller selected tab joins the list under the tab row.
 */
class SelectedTabShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val radius = CornerRadius(size.height / 2, size.height / 2)
        return Outline.Rounded(RoundRect(Rect(Offset.Zero, size), topLeft = radius, topRight = radius))
    }
}
