/*
 * Builds a menu screen in Compose from the state flows of MenuViewModel and DashboardViewModel.
 * MenuScreen resolves which app flow applies and orders the menu items by a fixed list of
 * descriptions. It starts loading the items when branchId or designation changes and starts
 * loading the current company when a back-stack entry is present. It then draws a themed
 * background under a transparent Scaffold. MenuItemRow draws a single item as an icon card plus a
 * text card, and it reports taps through its callback.
 */
package app.menu

import androidx.hilt.navigation.compose.hiltViewModel
import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.checklist2.ToggleState
import flow.AppFlow
import app.viewmodel.DashboardViewModel
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.MenuItemData
import elmemex.coolplanet.data.dto.UserDto
import androidx.compose.runtime.State

/**
 * The whole row is clickable, so a tap on either card sends the same item to the caller.
 */
@SuppressLint("LocalContextConfigurationRead", "LocalContextGetResourceValueCall")
@Composable
fun MenuItemRow(data: MenuItemData, callback: (MenuItemData) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                callback(data)
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Card(
            modifier = Modifier.size(88.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The id is parsed as an Int, and each of 0 to 7 maps to its own icon; "3" gives
            // ico_enroll_staff. A non-numeric id such as "abc" becomes null, so it falls to the
            // else branch and shows ico_next, the same as an out-of-range id like "12".
            val icon = when (data.id.toIntOrNull()) {
                0 -> R.drawable.ico_open_branch
                1 -> R.drawable.ico_close_branch
                2 -> R.drawable.ico_employee_start_shift
                3 -> R.drawable.ico_enroll_staff
                4 -> R.drawable.ico_enroll_fitoncard
                5 -> R.drawable.ico_enroll_canteen
                6 -> R.drawable.ico_manger_submit_done_stock_details
                7 -> R.drawable.ico_manager_done_stock_details
                else -> {
                    R.drawable.ico_next
                }
            }

            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(64.dp)
            )
        }

        // weight(1f) gives this card all the width left after the fixed 88dp icon card and the 8dp
        // spacing. Its height matches the icon card, so the two cards line up.
        Card(
            modifier = Modifier
                .weight(1f)
                .height(88.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The description is centred in the space left of the 32dp arrow icon, because the
                // weight lets the text absorb all the remaining width.
                Text(
                    data.description,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Medium,
                    fontSize = 20.sp,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )

                Image(
                    painter = painterResource(R.drawable.ico_next),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                )
            }
        }
    }
}

@Composable
fun MenuScreen(
    navHost: NavHostController,
    branchId: Int,
    branchCode: String,
    branchName: String,
    designation: String,
    appFlow: String?,
    dashboardViewModel: DashboardViewModel = hiltViewModel(),
    menuViewModel: MenuViewModel = hiltViewModel(),
    selectedItem: ToggleState
) {

    val itemsFlow = menuViewModel
        .menuItems
        .collectAsState()

    val loading =
        menuViewModel
            .loading
            .collectAsState()

    val selectedMenuItem =
        menuViewModel
            .selectedItem
            .collectAsState()

    val dashboardSnap = dashboardViewModel
        .detailFlow
        .collectAsState() as State<UserDto?>

    val item = selectedItem
        .state.collectAsState()

    val companyThemeFlow = menuViewModel.theme
        .collectAsState()

    // The theme is read on each recomposition, so a new theme emitted by the view model swaps the
    // background drawable.
    val theme = companyThemeFlow.value

    // An explicit flow argument wins over the flow stored on the user
    val flow = remember(appFlow) {
        // valueOf throws for any name that is not an exact enum constant, and runCatching turns
        // that into null. For example, "MANAGER_FLOW" resolves, while "manager" or "" yields null.
        // With null, the flow stored on the user is used instead.
        appFlow?.let { raw -> runCatching { AppFlow.valueOf(raw) }.getOrNull() }
    }
    val actualDesignation = flow ?: dashboardSnap.value?.getAppFlow()

    // This is false whenever no flow could be resolved from either source.
    val isManager = actualDesignation == AppFlow.MANAGER_FLOW


    // Only the first branch's name is shown. It is null when there is no user or the branch list
    // is empty.
    val branch = remember(dashboardSnap.value) {
        dashboardSnap.value?.branches?.firstOrNull()?.branchName
    }

    val defaultMenuOptions = remember {
        // These strings are matched exactly against item descriptions. Their order is the display
        // order.
        listOf("Open", "Close", "Start", "General", "Fit On", "Lunch Room", "Submit", "View")
    }

    // Menu text -> position in the default order
    val defaultMenuMapping = remember(defaultMenuOptions) {
        // For example, "Open" maps to 0, "Fit On" to 4 and "View" to 7.
        defaultMenuOptions.withIndex().associate { it.value to it.index }
    }

    // This is recomputed whenever the user snapshot changes. mapNotNull drops branches whose id is
    // null, and with no user the result is an empty list.
    val branchIds = remember(dashboardSnap.value) {
        Log.d("BranchStatusScreen", "Recalculating branchIds. User: ${dashboardSnap.value?.nic}")
        val ids = dashboardSnap.value?.branches?.mapNotNull { dto ->
            Log.d("BranchStatusScreen", "Mapping branch: ${dto.branchName}, ID: ${dto.branchId}")
            dto.branchId
        } ?: emptyList()
        Log.d("BranchStatusScreen", "Calculated branchIds: $ids")
        ids
    }

    // Items are only reordered, never removed. Descriptions not in the mapping get Int.MAX_VALUE
    // and go last, and sortedBy is stable, so those keep their relative order. For example,
    // ["View", "Misc", "Open"] becomes ["Open", "View", "Misc"].
    val filteredMenuItemIds = remember(itemsFlow.value, defaultMenuMapping){
        itemsFlow
            .value
            .sortedBy { menuItem ->
                defaultMenuMapping[menuItem.description] ?: Int.MAX_VALUE
            }
    }

    // The effect is keyed only on branchId and designation. The user is read once when the effect
    // launches, so a later user update does not rebuild the items unless one of the keys changes.
    LaunchedEffect(branchId, designation) {
        menuViewModel.buildMenuItems(
            designation = designation,
            branchId = branchId,
            user = dashboardSnap.value
        )
    }

    // Any '+' in the branch code is shown as a space. For example, branchName "Main" with code
    // "AB+12" gives "Main | AB 12".
    val fos = "$branchName | ${branchCode.replace('+', ' ')}"

    val backStackEntry = navHost.currentBackStackEntry
    val savedStateHandle = backStackEntry?.savedStateHandle

    // This reruns whenever the saved-state handle instance changes. It fetches the company only
    // while a current back-stack entry exists.
    LaunchedEffect(savedStateHandle) {
        if (savedStateHandle != null && backStackEntry != null) {
            menuViewModel.getCurrentCompany()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // The background is drawn first inside the Box, so the Scaffold composed after it sits on
        // top.
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The container colour is transparent so the themed background shows through.
        // MenuScreenContent returns a function, and that function is invoked with the Scaffold's
        // inner padding.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {
                MenuTopBar(navHost)
            },
            containerColor = Color.Transparent
        ) { innerPadding ->

            MenuScreenContent(
                isManager,
                fos,
                branch,
                filteredMenuItemIds,
                navHost,
                branchId,
                branchCode,
                actualDesignation,
                branchIds,
                loading,
                selectedMenuItem,
                item
            )(innerPadding)
        }
    }
}
