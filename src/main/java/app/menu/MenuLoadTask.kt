package app.menu

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.ChecklistInstance
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.MenuItemData
import elmemex.coolplanet.data.dto.UserDto
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the layer's menu (SuspendTaskRunner kind 0): the categories of the checklist instance the
 * route carries as [designation] (URL-encoded JSON), or, without one, those stored for layer
 * [branchId] (MenuLoadTask).
 */
suspend fun MenuViewModel.buildMenuItems(designation: String?, branchId: Int, user: UserDto?) {
    SuspendTaskRunner(designation, this, branchId, mutableStateOf(user))(null)
}

/** Lists the categories stored for layer [checklistId] as the menu's rows. */
class MenuLoadTask(
    private val user: UserDto?,
    private val viewModel: MenuViewModel,
    private val checklistId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            MenuViewModel.setCategoryMenuItems(viewModel, ArrayList(viewModel.repository.getDistinctCategories(checklistId)))
        } catch (e: Exception) {
            Log.e("MenuViewModel", "Failed to load categories for layer $checklistId", e)
            viewModel.errorMessage.value = "Failed to load menu items."
        } finally {
            viewModel.loadingState.value = false
        }
    }
}

/** MenuItemData as Java builds it (its Color constructor is out of Java's reach). */
@JvmName("menuItemData")
fun menuItemData(id: String, iconRes: Int, description: String, status: String?, statusColor: Color?) =
    MenuItemData(id, iconRes, description, status, statusColor)
