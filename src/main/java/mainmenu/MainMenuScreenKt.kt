/*
 * Shows a company's main menu as a grid of cards over a themed background, driven by flows from
 * two view models and a toggle's state. The screen takes the first branch name and the branch id
 * list from the user, and it compares the login time with the refresh expiry to raise a session
 * dialog. Each repository navigation event has its own keyed effect that navigates and then calls
 * the matching clear method. Card clicks go back to the repository, and the loaded items plus the
 * user drive its refreshData call.
 */
package mainmenu

import androidx.hilt.navigation.compose.hiltViewModel
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.di.AppRoutes
import app.ui.components.showCommonAlertDialog
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.flow.StateFlow
import app.viewmodel.DashboardViewModel
import app.ui.components.DialogType
import app.checklist2.ToggleState
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.MainMenuUiItem

/**
 * Four fixed entries, one per status value, each with its own colour; layerOrder runs 1 to 4 while
 * layerId goes 1, 2, 7, 4, so the two are not interchangeable.
 */
val menuItems = listOf(
    MainMenuUiItem(
        layerId = 1,
        layerOrder = 1,
        title = "Daily",
        imageUrl = R.mipmap.daily,
        status = "PENDING",
        hasCategories = false,
        statusColor = Color(0xFFE57373)
    ),
    MainMenuUiItem(
        layerId = 2,
        layerOrder = 2,
        title = "Closing Checklist",
        imageUrl = R.mipmap.daily,
        status = "COMPLETED",
        hasCategories = false,
        statusColor = Color(0xFF81C784)
    ),
    MainMenuUiItem(
        layerId = 7,
        layerOrder = 3,
        title = "Store Audit",
        imageUrl = R.mipmap.daily,
        status = "PARTIAL",
        hasCategories = true,
        statusColor = Color(0xFFFFB74D)
    ),
    MainMenuUiItem(
        layerId = 4,
        layerOrder = 4,
        title = "Cash Management",
        imageUrl = R.mipmap.outlet_menu,
        status = "LOCKED",
        hasCategories = false,
        statusColor = Color.Gray
    )
)


@Composable
fun MainMenuScreen(
    navController: NavHostController,
    companyId: String,
    dashboardViewModel: DashboardViewModel = hiltViewModel(),
    companyMenuRepository: CompanyMenuRepository = hiltViewModel(),
    companyThemeManager: ToggleState,
) {
    val items by dashboardViewModel.itemsFlow.collectAsState()
    val uiItems by companyMenuRepository.uiItems.collectAsState()
    val isLoading by companyMenuRepository.isLoading.collectAsState()
    val errorMessage by companyMenuRepository.errorMessage.collectAsState()
    val branchListNavigation by companyMenuRepository.branchListNavigation.collectAsState()
    val navigationData by companyMenuRepository.navigationData.collectAsState()
    val branchesNavigationData by companyMenuRepository.branchesNavigationData.collectAsState()
    val navigationBranchData by companyMenuRepository.navigationBranchData.collectAsState()
    val menuNavigation by companyMenuRepository.menuNavigation.collectAsState()

    // Only the StateFlow part of this cast is checked at runtime; the UserDto type argument is
    // not.
    val userData by (dashboardViewModel.detailFlow as StateFlow<UserDto?>).collectAsState()
    // Unlike the other collectors, this one pauses while the lifecycle is below STARTED; its value
    // is read below as a login time in epoch milliseconds.
    val token by dashboardViewModel.errorFlow.collectAsStateWithLifecycle()

    var showSessionExpiredDialog by remember { mutableStateOf(false) }

    val dialogMessage by dashboardViewModel.dialogFlow.collectAsState()
    val themeManager by companyMenuRepository.companyTheme.collectAsState()

    // Responsive columns based on screen width
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // A width of 600 dp or more gets three columns, anything narrower two, so a 411 dp phone shows
    // two cards per row.
    val columns = if (screenWidthDp >= 600) GridCells.Fixed(3) else GridCells.Fixed(2)

    // Name of the user's first branch
    val branchName = remember(userData) {
        // A null user, null branch list or empty list all give null, and the header then falls
        // back to companyId.
        val branches = userData?.branches
        branches?.firstOrNull()?.branchName
    }
    val syncState by companyThemeManager.state.collectAsState()

    // Convert branch IDs to List<Int>
    val branchIds = remember(userData) {
        // Log exactly what we found
        android.util.Log.d("BranchStatusScreen", "Recalculating branchIds. User: ${userData?.nic}")

        // mapNotNull drops any branch whose branchId is null; a missing user or branch list gives
        // an empty list.
        val ids = userData?.branches?.mapNotNull { branch ->
            android.util.Log.d("BranchStatusScreen", "Mapping branch: ${branch.branchName}, ID: ${branch.branchId}")
            branch.branchId
        } ?: emptyList()

        Log.d("BranchStatusScreen", "Calculated branchIds: $ids")
        ids // Return the list
    }

    // Restarts whenever the login time or the user changes; a null time or a null expiry skips the
    // check without touching the flag.
    LaunchedEffect(token, userData) {
        val lastLoginTime = token as Long? ?: return@LaunchedEffect
        val refreshToken = userData?.refreshTokenExpiryDate ?: return@LaunchedEffect
        val diff = java.time.Duration.between(
            java.time.Instant.ofEpochMilli(lastLoginTime),
            java.time.Instant.now()
        )
        // The expiry is read as days: 7 gives 168 hours, so a login 170 hours ago sets the flag,
        // while 167 hours 59 minutes truncates to 167 and does not.
        val refreshTokenHours = refreshToken.toInt()
        val totalHours = refreshTokenHours * 24
        if (diff.toHours() >= totalHours) {
            showSessionExpiredDialog = true
        }
    }


    // Runs when items or the user changes, so a user loaded after the first pass still refreshes; a
    // null companyCodeList skips the refresh.
    LaunchedEffect(items, userData) {
        userData?.companyCodeList?.let { currentCompanyCode ->
            companyMenuRepository.refreshData(items, currentCompanyCode)
        }
    }

    // Navigation comes before the clear call; a LaunchedEffect restarts only when its key changes
    // by equality, so an equal value emitted again does not navigate twice.
    LaunchedEffect(navigationData) {
        navigationData?.let { data ->
            navController.navigate(AppRoutes.menuRoute(data.layerId, data.layerName, companyId, null))
            companyMenuRepository.clearNavigationData()
        }
    }

    // A user of both flows: the layer's hybrid-flow menu, under this menu's title.
    val hybridEvent = companyMenuRepository.navigationEvent.collectAsState()
    // Keyed on the current event value but passes the State object itself, so the called function
    // reads the latest value when it runs.
    LaunchedEffect(hybridEvent.value) {
        startstore.audit.navigateToHybridFlow(hybridEvent, navController, companyId, companyMenuRepository)
    }

    val auditMenuNavigation by companyMenuRepository.auditMenuNavigation.collectAsState()
    LaunchedEffect(auditMenuNavigation) {
        auditMenuNavigation?.let { data ->
            navController.navigate("audit_menu/${data.layerId}/${android.net.Uri.encode(data.layerName)}/${android.net.Uri.encode(companyId)}")
            companyMenuRepository.clearAuditMenuNavigation()
        }
    }

    LaunchedEffect(menuNavigation) {
        menuNavigation?.let {
            navController.navigate("menu/$companyId")
            companyMenuRepository.clearMenuNavigation()
        }
    }

    // Same route builder as the plain menu effect, but with AppFlow.MANAGER_FLOW where that one
    // passes null.
    LaunchedEffect(branchesNavigationData) {
        branchesNavigationData?.let { data ->
            navController.navigate(
                AppRoutes.menuRoute(data.layerId, data.layerName, companyId, flow.AppFlow.MANAGER_FLOW)
            )
            companyMenuRepository.clearBranchesNavigationData()
        }
    }

    // Any non-null dialog message sends the user to login_screen and then calls clearError; the
    // message text itself is never shown.
    LaunchedEffect(dialogMessage) {
        dialogMessage?.let {
            navController.navigate("login_screen")
            dashboardViewModel.clearError()
        }
    }

    LaunchedEffect(branchListNavigation) {
        branchListNavigation?.let {
            // Branch ids are joined with commas, so ids [3, 5] and company C1 give
            // branch_list/C1/3,5.
            navController.navigate("branch_list/$companyId/${branchIds.joinToString(",")}")
            companyMenuRepository.clearBranchListNavigation()
        }
    }

    LaunchedEffect(navigationBranchData) {
        navigationBranchData?.let { data ->
            navController.navigate(AppRoutes.checklistItemDetail.checklistItemDetailRoute(data.layerId, data.layerName, data.layerName, null, branchIds.map { it.toString() }, null, branchName))
            companyMenuRepository.clearNavigationBranchData()
        }
    }

    // The background is drawn first and the Scaffold container is transparent, so the themed
    // drawable shows behind the bar and grid.
    Box(modifier = Modifier.fillMaxSize()) {
        // Background Image
        Image(
            painter = painterResource(id = themeManager.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Scaffold on top of background
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TextButton(onClick = { navController.popBackStack() }) {
                    Text(text = "Back")
                }
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                Text(text = branchName ?: companyId)
                // The == true comparison treats a null loading state as not loading.
                if (isLoading == true) {
                    CircularProgressIndicator()
                }
                errorMessage?.let { Text(text = it.toString()) }
                LazyVerticalGrid(columns = columns) {
                    // A click only hands the item, company id, current user and sync state to the
                    // repository; the screen navigates solely in reaction to the flows above.
                    items(uiItems) { item ->
                        GridCell(
                            item = item,
                            onClick = { companyMenuRepository.onMenuItemClick(it, companyId, userData, syncState) }
                        )
                    }
                }
            }
        }
    }
    // Composed after the Box so it sits above the screen; dismissing clears the local flag and
    // sets errorState to null, and an outside tap cannot dismiss it.
    if (showSessionExpiredDialog) {
        showCommonAlertDialog(
            onDismiss = {
                showSessionExpiredDialog = false
                dashboardViewModel.errorState.value = null
            },
            type = DialogType.ATTENTION,
            message = "Token expired. Please login again",
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    }

}

/**
 * One menu card whose whole surface is clickable and reports its own item; the drawable id in
 * imageUrl goes straight to painterResource.
 */
@Composable
fun GridCell(item: MainMenuUiItem, onClick: (MainMenuUiItem) -> Unit) {

    // Width fills the grid cell and height follows the 61:62 ratio, so a 180 dp wide card is about
    // 183 dp tall.
    val modifier1 = Modifier
        .fillMaxWidth()
        .aspectRatio(61f / 62f)
        .clickable { onClick(item) }
    Card(
        modifier = modifier1,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The title serves both as the visible label and as the image's content description.
            Image(
                painter = painterResource(id = item.imageUrl),
                contentDescription = item.title
            )
            Text(text = item.title)
        }
    }
}
