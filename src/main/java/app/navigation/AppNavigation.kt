package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.checklist2.SyncUtils
import app.checklist2.ToggleState
import app.di.AppRoutes
import app.state.AuthStatus
import app.state.StateViewModel
import app.menu.MenuScreen
import app.checklist3.ChecklistDataListScreen

/**
 * The app's navigation graph. The start-up session check picks where it starts: home for a
 * stored session, the login screen otherwise; until the check ends nothing is shown.
 *
 * Each route is one `composable` line. Its destination is drawn by [navigationContent] (the id in
 * brackets) or by [AppNavigationContent]; the routes whose body would take a view model outside Hilt
 * (navigationContent 0 for the store-audit dates) or read an argument the route does not declare compose their
 * screens here, with the body's other arguments.
 */
@Composable
fun AppNavigation(
    navController: NavHostController,
    appErrorManager: ToggleState,
    syncManager: SyncUtils,
) {
    val stateViewModel: StateViewModel = hiltViewModel()
    val session by stateViewModel.uiState.collectAsState()
    val checked = session ?: return
    NavHost(
        navController = navController,
        startDestination = if (checked == AuthStatus.AUTHENTICATED) AppRoutes.home.route else AppRoutes.login.route,
    ) {
        // [navigationContent 11: any id outside 0..10]
        // logo taps: about; "Sign up": register
        composable(AppRoutes.login.route, content = navigationContent(navController, 11))
        // [navigationContent 1] the about screen (the login logo: about_screen/false; the drawer: about_screen/true)
        composable("about_screen/{showHome}", listOf(navArgument("showHome") { type = NavType.BoolType }), content = navigationContent(navController, 1))
        // [navigationContent 6] the register form (the login's "Sign up": register_screen/false)
        composable("register_screen/{showHome}", listOf(navArgument("showHome") { type = NavType.BoolType }), content = navigationContent(navController, 6))
        // Composed here in every version: neither content class has a home destination.
        composable(AppRoutes.home.route) {
            ui.home.HomeScreen(navController, hiltViewModel(), hiltViewModel(), appErrorManager, syncManager)
        }
        // [navigationContent 3] the sync status (the drawer's sync entry, HomeViewModel.onSyncClick)
        composable("sync_status_screen", content = navigationContent(navController, 3))
        // [navigationContent 4] the user list (the menu's users item; an update returns here)
        composable("user_list_screen", content = navigationContent(navController, 4))
        // [navigationContent 8] the user update form (a user card's click); done = back to the list
        composable("user_update_screen", content = navigationContent(navController, 8))
        // [navigationContent 2] the profile (the drawer's and the store-audit profile card's "profile_screen")
        composable("profile_screen", content = navigationContent(navController, 2))
        // [navigationContent 5] the drawer's and the bottom bar's notifications and the drawer's settings
        composable("notifications_screen", content = navigationContent(navController, 5))
        composable("settings_screen", content = navigationContent(navController, 5))
        // [AppNavigationContent 0] the main menu of the checklist layers of the user's branches (the
        // argument is read as menuTitle; no route builder in the tree names this route)
        composable("main_menu/{menuTitle}") { AppNavigationContent(navController, appErrorManager, 0).invoke(this, it, currentComposer, 0) }
        // [AppNavigationContent 1] the hybrid-flow menu of a layer (NavigationSuspendLambda builds this route)
        composable(
            "hybrid_flow_menu/{layerId}/{layerName}?breadcrumb={breadcrumb}&hasCategories={hasCategories}",
            listOf(
                navArgument("layerId") { type = NavType.IntType },
                navArgument("breadcrumb") { type = NavType.StringType; nullable = true },
                navArgument("hasCategories") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { AppNavigationContent(navController, appErrorManager, 1).invoke(this, it, currentComposer, 0) }
        // [AppNavigationContent 2] a layer's menu of categories (AppRoutes' menu template; AppRoutes.menuRoute builds it)
        composable(
            "menu/{layerId}/{layerName}?breadcrumb={breadcrumb}&checklistInstanceJson={checklistInstanceJson}&categoriesJson={categoriesJson}&effectiveFlow={effectiveFlow}",
            listOf(navArgument("layerId") { type = NavType.IntType }) +
                listOf("breadcrumb", "checklistInstanceJson", "categoriesJson", "effectiveFlow").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
        ) { AppNavigationContent(navController, appErrorManager, 2).invoke(this, it, currentComposer, 0) }
        // [AppNavigationContent 3] the store audit's menu (the main menu's Store Audit layer): Start and Review
        composable("audit_menu/{layerId}/{layerName}/{breadcrumb}", listOf(navArgument("layerId") { type = NavType.IntType })) {
            AppNavigationContent(navController, appErrorManager, 3).invoke(this, it, currentComposer, 0)
        }
        // [navigationContent 9] the branch status dashboard (ReportRoutes.buildBranchStatusRoute)
        composable(
            "branch_status_screen/{layerId}/{layerName}/{breadcrumb}?category={category}&effectiveFlow={effectiveFlow}",
            arguments = listOf(
                navArgument("layerId") { type = NavType.IntType },
                navArgument("category") { type = NavType.StringType; nullable = true },
                navArgument("effectiveFlow") { type = NavType.StringType; nullable = true },
            ),
            content = navigationContent(navController, 9),
        )
        // [navigationContent 10] the store-audit branch list (the audit menu's items)
        composable(
            "store_audit_screen/{layerId}/{layerName}/{breadcrumb}",
            arguments = listOf(navArgument("layerId") { type = NavType.LongType }),
            content = navigationContent(navController, 10),
        )
        // [navigationContent 0, drawn here with the view models through Hilt] a store's audit dates in a month (ReportRoutes.buildTordaRaListRoute)
        composable(
            "store_audit_list_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?effectiveFlow={effectiveFlow}",
            arguments = listOf(
                navArgument("layerId") { type = NavType.LongType },
                navArgument("branchId") { type = NavType.LongType },
                navArgument("effectiveFlow") { type = NavType.StringType; nullable = true },
            ),
        ) { entry ->
            val args = entry.arguments
            app.tordara.TordaRaListScreen(
                args?.getLong("layerId") ?: 0L, args?.getString("layerName") ?: "", args?.getString("breadcrumb") ?: "",
                args?.getLong("branchId") ?: 0L, args?.getString("effectiveFlow"), navController, hiltViewModel(), hiltViewModel(),
            )
        }
        // the start-store audit form of a branch (the store-audit branch list's row: TordaRaBranchesScreen builds this route);
        // the form is the working day's (DateUtils.todayOrDefault), so its header shows that date; inline: [AppNavigationContent 6] reads a "date" this route lacks ("")
        composable(
            "store_audit_form/{layerId}/{layerName}/{breadcrumb}/{branchId}",
            arguments = listOf(navArgument("layerId") { type = NavType.IntType }, navArgument("branchId") { type = NavType.LongType }),
        ) { entry ->
            val args = entry.arguments
            app.screens.TordaRaScreen(
                navController, args?.getInt("layerId") ?: 0, args?.getString("layerName") ?: "", args?.getString("breadcrumb") ?: "",
                hiltViewModel(), hiltViewModel(), hiltViewModel(), args?.getLong("branchId") ?: 0L,
                app.checklist2.DateUtils.todayOrDefault(null), appErrorManager,
            )
        }
        // [AppNavigationContent 5] a store's action plan of a day (ActionPlanClickAction builds this route: an audit date's tap)
        composable(
            "start_action_plan_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}",
            arguments = listOf(
                navArgument("layerId") { type = NavType.IntType },
                navArgument("branchId") { type = NavType.LongType },
                navArgument("date") { type = NavType.StringType; nullable = true },
            ),
        ) { AppNavigationContent(navController, appErrorManager, 5).invoke(this, it, currentComposer, 0) }
        // [AppNavigationContent else] the audit review of a store's day (ActionPlanClickAction builds this route in the manager flow)
        composable(
            "action_plan_approve_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}",
            arguments = listOf(
                navArgument("layerId") { type = NavType.IntType },
                navArgument("branchId") { type = NavType.LongType },
                navArgument("date") { type = NavType.StringType; nullable = true },
            ),
        ) { AppNavigationContent(navController, appErrorManager, -1).invoke(this, it, currentComposer, 0) }
        // [AppNavigationContent 7] the checklist list of a layer's category for branches and a date
        // (ChecklistLinkAction builds this route: a branch status row in the manager flow)
        composable(
            "view_checklist_detail/{layerId}/{layerName}/{breadcrumb}?category={category}&branchIds={branchIds}&date={date}&branchName={branchName}",
            listOf(navArgument("layerId") { type = NavType.IntType }) +
                listOf("category", "branchIds", "date", "branchName").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
        ) { AppNavigationContent(navController, appErrorManager, 7).invoke(this, it, currentComposer, 0) }
        // a checklist's items to complete, by slot (MenuItemNavigator builds this route through
        // AppRoutes.checklistItemDetailRoute); inline: [AppNavigationContent 8] draws the grooming screen, not this one with its QR sheet
        composable(
            AppRoutes.checklistItemDetail.route,
            listOf(navArgument("layerId") { type = NavType.IntType }) +
                listOf("category", "branchIds", "date", "branchName").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
        ) {
            val branchIds = remember(it) {
                it.arguments?.getString("branchIds")?.split(",")?.mapNotNull { id -> id.trim().toIntOrNull() } ?: emptyList()
            }
            // the item's SCAN QR opens the scanner sheet; its value comes back through searchViewModel.queryState
            val searchViewModel = hiltViewModel<app.viewmodel.SearchViewModel>()
            app.barcode.QrScanSheet(navController, searchViewModel) { onShowSheet ->
            app.checklist.ui.ChecklistItemDetailScreen(
                navController, it.arguments?.getInt("layerId") ?: 0, it.arguments?.getString("layerName") ?: "",
                it.arguments?.getString("breadcrumb") ?: "", it.arguments?.getString("category"),
                searchViewModel, onShowSheet,
                dashboardviewModel = hiltViewModel(), filteredItems = branchIds,
                initialSelectedGroupKey = it.arguments?.getString("date") ?: "", selectedSegment = appErrorManager,
                sessionStore = it.arguments?.getString("branchName"),
            )
            }
        }
        // [navigationContent 7] drawing on the photo just taken (drawingRoute builds this route); Save hands the
        // drawn file back to the item screen's entry, whose consumePhotoResult takes photoUri and itemId from there
        composable("drawing_screen/{photoUri}/{itemId}", content = navigationContent(navController, 7))
        // [AppNavigationContent 4] the grooming (user select) checklist of a Male/Female menu item
        // (MenuItemNavigator builds this route); [AppNavigationContent 8] a grooming checklist's row of the
        // branch status (ChecklistLinkAction builds user_select_view_checklist_detail): both bodies draw GarnoNorItemDetailScreen
        // (8 called the userselect ChecklistItemDetailScreen, over GarnoNorViewModel: its second copy, out)
        for ((prefix, id) in listOf("user_select_checklist_item_detail" to 4, "user_select_view_checklist_detail" to 8)) composable(
            "$prefix/{layerId}/{layerName}/{breadcrumb}?category={category}&branchIds={branchIds}&date={date}&branchName={branchName}",
            listOf(navArgument("layerId") { type = NavType.IntType }) +
                listOf("category", "branchIds", "date", "branchName").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
        ) { AppNavigationContent(navController, appErrorManager, id).invoke(this, it, currentComposer, 0) }
    }
}

/** The drawing screen's Save ([navigationContent] 7): the drawn file goes back to the item screen's entry, which returns. */
internal fun drawnPhotoResult(navController: NavHostController): (android.net.Uri, String) -> Unit = { uri, id ->
    navController.previousBackStackEntry?.savedStateHandle?.let { it["photoUri"] = uri.toString(); it["itemId"] = id }
    navController.popBackStack()
}
