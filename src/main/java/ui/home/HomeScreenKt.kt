/*
 * Builds the home screen in Jetpack Compose. HomeScreen collects flows from DashboardViewModel,
 * HomeViewModel, the theme toggle and the sync monitor, and wraps HomeScreenContent in a modal
 * navigation drawer. Local flags and collected state decide which dialogs appear on top: logout,
 * token expiry, exit, sync confirmation, internet check and sync progress, and several can show in
 * the same frame. LaunchedEffects load home items once, start sync observation, log out when the
 * login route is emitted and reload data after a successful sync. HomeBottomNavigationBar and
 * HomeListItem are building blocks that pass their content on to row and content composables.
 */
@file:JvmName("HomeScreenKt")

package ui.home

import app.ui.components.DialogType as AlertMessageType
import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.main.MainContentLambda
import androidx.compose.runtime.currentComposer
import elmemex.coolplanet.data.dto.getThemeForCompany
import status.StatusFlags
import app.ui.components.LoadingState
import app.ui.components.showCommonAlertDialog
import app.di.AppRoutes
import app.viewmodel.DashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.checklist2.SyncUtils
import app.checklist2.ToggleState
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.SyncProgress
import elmemex.coolplanet.data.dto.SyncStatus
import elmemex.coolplanet.data.dto.UserDto

/**
 * Draws a rounded navigation bar that sits above the system navigation bar and hands every item to
 * BottomNavItemsRow, which also receives the sync and internet-check callbacks.
 */
@Composable
@JvmName("bottomNavigationBar")
fun HomeBottomNavigationBar(
    user: UserDto?,
    context: Context,
    navigation: NavHostController,
    items: List<NavItem>,
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit,
    onSyncClick: () -> Unit,
    isSyncing: Boolean,
    containerColor: Color,
    groups: StatusFlags,
    onInternetCheck: () -> Unit
) {
    // The navigation-bar insets are applied first, so the 12 dp vertical padding is added on top
    // of them and the bar stays clear of the system gesture area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Padding comes before clip, so the 36 dp rounded shape is cut from the 69 dp bar after it
        // is inset 16 dp from each side.
        NavigationBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(69.dp)
                .clip(RoundedCornerShape(36.dp)),
            containerColor = containerColor
        ) {
            // selectedIndex and onItemSelected pass through unchanged, so the caller owns which
            // item is highlighted.
            BottomNavItemsRow(items, selectedIndex, onItemSelected, onSyncClick, onInternetCheck, groups, navigation, context)
        }
    }
}

@Composable
fun HomeListItem(data: HomeItemData, onClick: (HomeItemData) -> Unit) {
    // The whole card is clickable and returns the same data object it displays, so the caller
    // decides what a tap does.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(data) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        HomeListItemContent(data)
    }
}

/**
 * navigationViewModel defaults to a Hilt-provided HomeViewModel from the nearest
 * ViewModelStoreOwner, while the other view models must be supplied by the caller.
 */
@Composable
fun HomeScreen(
    navigation: NavHostController,
    viewModel: DashboardViewModel,
    navigationViewModel: HomeViewModel = hiltViewModel(),
    themeViewModel: ToggleState,
    networkMonitor: SyncUtils
) {
    val context = LocalContext.current
    // The cast throws if the composition is not hosted by an Activity; the activity is used only
    // to finish it from the exit dialog.
    val activity = LocalContext.current as Activity
    val homeItems = navigationViewModel.stateFlow.collectAsState()
    val themeState = remember { mutableStateOf(getThemeForCompany()) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()
    // Index 2 picks the third entry of items, Home, as the first selection; remember keeps it
    // across recompositions but not across a configuration change.
    val selectedIndex = remember { mutableStateOf(2) }
    val userName by viewModel.summaryFlow.collectAsState() as State<String?>
    val userState = viewModel.detailFlow.collectAsState() as State<UserDto?>
    val getLoginDetailsData by userState
    // Both values are keyed on the login details, so they are recomputed only when a new UserDto
    // arrives; with no user or no branches they are null, and branchId is later passed as an empty
    // string.
    val branchId: String? = remember(getLoginDetailsData) {
        getLoginDetailsData?.branches?.firstOrNull()?.branchName
    }
    val branchIds: Int? = remember(getLoginDetailsData) {
        getLoginDetailsData?.branches?.firstOrNull()?.branchId
    }
    val responseNavigation by viewModel.dialogFlow.collectAsState()
    var showExitConfirmation by remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    var showConfirmation by remember { mutableStateOf(false) }
    val showSyncConfirmation = remember { mutableStateOf(false) }
    val syncStatusState = navigationViewModel.syncStatus.collectAsState()
    val syncStatus by syncStatusState
    val getInitClient by viewModel.errorFlow.collectAsStateWithLifecycle()
    val loginDetails by viewModel.detailFlow.collectAsStateWithLifecycle()
    val toggleValue = themeViewModel.state.collectAsState() as State<Boolean>
    val internetResponseNavigation by navigationViewModel.errorState.collectAsState()
    val syncProgress by networkMonitor.syncProgress.collectAsState()
    val internetCheckResult by navigationViewModel.internetCheckResult.collectAsState()
    val isLoading by navigationViewModel.isLoading.collectAsState()

    // Rebuilt on every recomposition from the user's groups; with no user the StatusFlags gets an
    // empty list.
    val groupName = getLoginDetailsData?.groups?.map { it.groupName } ?: emptyList()
    val groups = StatusFlags(groupName)

    // Only the login route triggers onLogoutSuccess, which is given the NavHostController; the
    // same route emitted twice in a row does not rerun the effect because the key has not changed.
    LaunchedEffect(responseNavigation) {
        if (responseNavigation == AppRoutes.login.route) {
            viewModel.onLogoutSuccess(navigation)
        }
    }

    // Show the token expired dialog once the stored expiry time has passed
    LaunchedEffect(getInitClient, loginDetails) {
        // Re-checked only when either flow emits, not as time passes; a null expiry or missing
        // login details leaves the dialog hidden.
        // The stored value is the login time; the session lasts the user's refreshTokenExpiryDate in days.
        val expiresAt = (getInitClient as Long?)?.let { it + ((loginDetails as UserDto?)?.refreshTokenExpiryDate ?: return@LaunchedEffect) * 86_400_000L }
        // Example: a login stored at 1,000,000 ms with refreshTokenExpiryDate 2 gives 1,000,000 +
        // 2 × 86,400,000 = 173,800,000 ms, so the dialog is raised once the clock has reached that
        // value.
        if (loginDetails != null && expiresAt != null && expiresAt <= System.currentTimeMillis()) {
            showConfirmation = true
        }
    }

    // Keyed on Unit, so the items load once when HomeScreen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        navigationViewModel.loadHomeItems()
    }

    // Kept in its own effect so sync observation runs in a separate coroutine from the item load.
    LaunchedEffect(Unit) {
        navigationViewModel.observeSyncStatus()
    }

    val displayName = userName ?: ""
    val homeSummary = navigationViewModel.summary.collectAsState()

    // The list is rebuilt on each recomposition, and its order fixes the indices that
    // selectedIndex refers to, so moving an entry changes which one starts selected.
    val items = listOf(
        NavItem("Internet", R.drawable.check_internet, "check_internet"),
        NavItem("Approval", R.mipmap.users_menu_icon, "home_search"),
        NavItem("Home", R.mipmap.nav_menu_home, "home_cart"),
        NavItem("Sync", R.drawable.sync_pending, "sync_data"),
        NavItem("Notifications", R.mipmap.notification_menu_icon, "home_settings")
    )

    // Always enabled, so the system back action never pops this screen and only raises the exit
    // dialog.
    BackHandler(enabled = true) { showExitConfirmation = true }

    // The drawer content shares the logout flag, theme state and drawer state, so choosing logout
    // there sets showLogoutDialog and brings up the dialog below.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            MainContentLambda(
                context,
                drawerState,
                showLogoutDialog,
                themeState,
                userState,
                navigation,
                displayName,
                coroutineScope,
                navigationViewModel
            ).invoke(currentComposer, 0)
        }
    ) {
        // showSyncConfirmation, selectedIndex and themeState are passed as mutable state, so the
        // content can change them and this composable recomposes in response.
        HomeScreenContent(
            themeState,
            coroutineScope,
            drawerState,
            displayName,
            navigation,
            context,
            items,
            groups,
            navigationViewModel,
            userState,
            selectedIndex,
            toggleValue,
            showSyncConfirmation,
            branchId ?: "",
            homeItems,
            homeSummary
        )
    }

    // Confirming launches refreshData in the screen's coroutine scope, which is cancelled if
    // HomeScreen leaves composition first.
    if (showLogoutDialog.value) {
        showCommonAlertDialog(
            onDismiss = { showLogoutDialog.value = false },
            type = AlertMessageType.CONFIRMATION,
            message = "Are you sure you want to logout?",
            confirmButtonText = "Yes",
            dismissButtonText = "No",
            onConfirm = {
                showLogoutDialog.value = false
                coroutineScope.launch { viewModel.refreshData() }
            },
            onCancel = { showLogoutDialog.value = false }
        )
    }

    // Only onDismiss is supplied, and it runs dismissConfirm, clears the flag and then calls
    // refreshData in that order.
    if (showConfirmation) {
        showCommonAlertDialog(
            onDismiss = {
                viewModel.dismissConfirm()
                showConfirmation = false
                viewModel.refreshData()
            },
            type = AlertMessageType.ATTENTION,
            message = "Token expired. Please login again",
            dismissOnClickOutside = true
        )
    }

    // Confirming finishes the whole Activity rather than navigating back.
    if (showExitConfirmation) {
        showCommonAlertDialog(
            onDismiss = { showExitConfirmation = false },
            type = AlertMessageType.CONFIRMATION,
            message = "Are you sure you want to exit the app?",
            confirmButtonText = "Exit",
            dismissButtonText = "Cancel",
            onConfirm = {
                showExitConfirmation = false
                activity.finish()
            },
            onCancel = { showExitConfirmation = false }
        )
    }

    // runManualSync starts only after the user confirms; cancelling or dismissing just clears the
    // flag.
    if (showSyncConfirmation.value) {
        showCommonAlertDialog(
            onDismiss = { showSyncConfirmation.value = false },
            type = AlertMessageType.CONFIRMATION,
            message = "Are you sure you want to start data synchronization?\n\nInternet connectivity will be verified before starting.",
            confirmButtonText = "Yes",
            dismissButtonText = "Cancel",
            onConfirm = {
                showSyncConfirmation.value = false
                navigationViewModel.runManualSync()
            },
            onCancel = { showSyncConfirmation.value = false }
        )
    }

    // While a sync is loading, the progress dialog shows if the monitor reports progress;
    // otherwise the status is refreshed. The full-screen loader appears only when no sync is
    // loading.
    if (syncStatus is SyncStatus.Loading) {
        if (syncProgress.isSyncProgress) {
            SyncProgressDialog(syncProgress)
        } else {
            // Keyed on syncProgress, so each new progress value triggers another refresh while the
            // status is still Loading.
            LaunchedEffect(syncProgress) { navigationViewModel.refreshSyncStatus() }
        }
    } else {
        if (isLoading) {
            LoadingState() // <-- Full screen blocking state
        }
    }

    // A null result shows nothing; true maps to a SUCCESS alert and false to ATTENTION, and all
    // three ways out of the dialog call clearError.
    internetCheckResult?.let { response ->
        val alertType =
            if (response)
                AlertMessageType.SUCCESS
            else
                AlertMessageType.ATTENTION

        val message =
            if (response)
                "Internet connection is active!"
            else
                "No live internet connection found."

        showCommonAlertDialog(
            onDismiss = { navigationViewModel.clearError() },
            type = alertType,
            message = message,
            confirmButtonText = "OK",
            dismissButtonText = null,
            onConfirm = { navigationViewModel.clearError() },
            onCancel = { navigationViewModel.clearError() }
        )
    }

    // Runs each time syncStatus changes to a Success value; an equal Success emitted again does
    // not reload. SyncStatusEffect then toasts a Success or Error and resets the status to Idle.
    LaunchedEffect(syncStatus) {
        if (syncStatus is SyncStatus.Success) {
            navigationViewModel.reloadManager(context)
        }
        (SyncStatusEffect(context, navigationViewModel, syncStatusState, null) as suspend CoroutineScope.() -> Unit)(this)
    }
}

/**
 * onDismissRequest does nothing, so neither back nor an outside tap closes the dialog; it goes
 * away only when HomeScreen stops composing it, once the status leaves Loading or progress is no
 * longer reported.
 */
@Composable
fun SyncProgressDialog(progress: SyncProgress) {
    Dialog(onDismissRequest = {}) {
        SyncProgressContent(progress)
    }
}
