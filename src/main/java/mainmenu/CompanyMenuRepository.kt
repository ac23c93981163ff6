package mainmenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checklist2.DateUtils
import app.data.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import app.menu.MenuViewModel
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.GetInstancesForBranchesDto
import elmemex.coolplanet.data.dto.MainMenuUiItem
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.getThemeForCompany
import elmemex.coolplanet.data.network.ApiService
import flow.AppFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The main menu's view model (also met as MenuCallback and MainMenuViewModel): the checklist layers
 * the server gives for the user's branches today, one grid cell each, and the navigation a cell
 * asks for, held until the screen has navigated and cleared it. In the view-model map it stands
 * where the recovered map names zb.f_2.
 */
@HiltViewModel
open class CompanyMenuRepository @Inject constructor(
    private val apiService: ApiService,
    private val preferences: UserPreferencesRepository,
) : ViewModel() {
    private val _uiItems = MutableStateFlow<List<MainMenuUiItem>>(emptyList())
    val uiItems: StateFlow<List<MainMenuUiItem>> = _uiItems.asStateFlow()
    val isLoading = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)
    val companyTheme = MutableStateFlow(getThemeForCompany())

    /** A layer with categories opens its menu. */
    val navigationData = MutableStateFlow<MenuScreenNavigationData?>(null)
    /** A layer without categories opens its checklist for the user's branch. */
    val navigationBranchData = MutableStateFlow<MenuScreenNavigationBranchData?>(null)
    /** A manager opens the layer across the branches. */
    val branchesNavigationData = MutableStateFlow<MenuScreenNavigationData?>(null)
    val branchListNavigation = MutableStateFlow<Unit?>(null)
    val menuNavigation = MutableStateFlow<Unit?>(null)
    /** A user of both flows opens the layer's hybrid-flow menu (Submit or View); navigateToHybridFlow clears it. */
    val navigationEvent = MutableStateFlow<hybridmenu.HybridMenuEvent?>(null)
    /** The Store Audit layer opens the audit menu (Start, Review). */
    val auditMenuNavigation = MutableStateFlow<MenuScreenNavigationData?>(null)

    private var user: UserDto? = null

    /** Loads the layers of [user]'s branches for the working day (DateUtils.todayOrDefault); [role] only keys the caller's reload. */
    suspend fun loadMenuItems(user: UserDto?, role: String?) {
        this.user = user
        val branchIds = user?.branches?.mapNotNull { it.branchId } ?: emptyList()
        isLoading.value = true
        errorMessage.value = null
        try {
            val response = apiService.getLayersByBranches(GetInstancesForBranchesDto(branchIds, DateUtils.todayOrDefault(null)))
            val layers = response.body()?.data
            if (response.isSuccessful && layers != null) {
                _uiItems.value = layers.sortedBy { it.layerOrder }.map { layer ->
                    val status = if (layer.percentageCompleted == 100.0) ChecklistItemStatus.Completed else ChecklistItemStatus.Pending
                    MainMenuUiItem(
                        layer.layerId, layer.layerOrder, layer.layerName, MenuViewModel.iconResFor(layer.layerName),
                        status.name, layer.hasCategories, status.color,
                    )
                }
            } else {
                errorMessage.value = response.body()?.message ?: "Failed to load menu (${response.code()})"
            }
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Failed to load menu"
        } finally {
            isLoading.value = false
        }
    }

    /** Reloads the layers for the signed-in user (the screen calls it once the session's token and company are known). */
    fun refreshData(items: Any?, companyCode: Any?) {
        viewModelScope.launch { loadMenuItems(preferences.userFlow.first(), null) }
    }

    fun onMenuItemClick(item: MainMenuUiItem) = onMenuItemClick(item, "", user, null)

    fun onMenuItemClick(item: MainMenuUiItem, companyId: String, user: UserDto?, syncState: Any?) {
        when {
            item.title == STORE_AUDIT -> auditMenuNavigation.value = MenuScreenNavigationData(item.layerId, item.title)
            user?.getAppFlow() == AppFlow.MANAGER_USER_FLOW -> navigationEvent.value = hybridmenu.HybridMenuEvent(item.layerId, item.title, item.hasCategories)
            user?.getAppFlow() == AppFlow.MANAGER_FLOW -> branchesNavigationData.value = MenuScreenNavigationData(item.layerId, item.title)
            item.hasCategories -> navigationData.value = MenuScreenNavigationData(item.layerId, item.title)
            else -> navigationBranchData.value = MenuScreenNavigationBranchData(item.layerId, item.title)
        }
    }

    fun clearNavigationData() { navigationData.value = null }
    fun clearNavigationBranchData() { navigationBranchData.value = null }
    fun clearBranchesNavigationData() { branchesNavigationData.value = null }
    fun clearBranchListNavigation() { branchListNavigation.value = null }
    fun clearMenuNavigation() { menuNavigation.value = null }
    fun clearAuditMenuNavigation() { auditMenuNavigation.value = null }

    private companion object {
        /** The layer the main menu names Store Audit (its fixed entries in MainMenuScreenKt). */
        const val STORE_AUDIT = "Store Audit"
    }
}
