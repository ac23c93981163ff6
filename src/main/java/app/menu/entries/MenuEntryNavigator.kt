package app.menu.entries

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import elmemex.coolplanet.ui.features.hybridflow.launchFlow
import flow.AppFlow
import hybridflow.menu.MenuEntry

/**
 * Opens a hybrid-flow menu row (MenuItemsContent variant 1) through launchFlow: "View" is the
 * manager's look at the branches (MANAGER_FLOW), any other row submits the checklist (USER_FLOW).
 */
class MenuEntryNavigator(
    val entry: MenuEntry,
    val isManager: Boolean,
    val navigator: NavController,
    val layerId: Int,
    val title: String,
    val statusRaw: String,
    val subText: String?,
    val branchIds: List<String>?,
    val header: String?,
) : () -> Unit {
    override fun invoke() {
        val flow = if (entry.label == "View") AppFlow.MANAGER_FLOW else AppFlow.USER_FLOW
        launchFlow(
            isManager, navigator as NavHostController, layerId, title, statusRaw, subText.orEmpty(),
            branchIds.orEmpty().mapNotNull { it.toIntOrNull() }, header.orEmpty(), flow,
        )
    }
}
