/*
 * Composes the screen for one navigation destination. An instance holds a nav controller, a
 * ToggleState and a content id, and is invoked as a lambda with the animation scope, the back
 * stack entry, the composer and the changed flags. Each call picks one screen by content id, reads
 * that route's arguments from the entry's Bundle with a fallback for each key, and emits the
 * screen through composer.composable. Every branch passes the same navController and ToggleState
 * to its screen, wraps its work in a Compose trace event only while tracing is active, and returns
 * Unit.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.checklist3.ChecklistDataListScreen
import app.compose.composable
import app.menu.MenuScreen
import app.tordara.MenuScreen as LayerListScreen
import app.ui.tordara.TordaRaReviewScreen
import app.userselect.GarnoNorItemDetailScreen
import app.util.StartActionPlanScreen
import branchlayer.BranchLayerScreen
import elmemex.coolplanet.ui.features.hybridflow.HybridFlowMenuScreen
import mainmenu.MainMenuScreen
import app.checklist2.ToggleState
import app.viewmodel.DashboardViewModel

/**
 * Implementing the four-argument function type lets an instance be handed over wherever
 * destination content is expected. The fields are fixed when the instance is built, so one
 * instance always renders the same destination.
 */
class AppNavigationContent(
    @JvmField val navController: NavHostController,
    @JvmField val modifier: ToggleState,
    @JvmField val contentId: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Any? {
    /**
     * The scope parameter is not read in any branch. Changed carries the caller's change flags and
     * is only forwarded to traceEventStart.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ): Any? {
        // Values 0 to 8 each pick a screen. Every other value, including negatives, falls through
        // to the store-audit review screen.
        when (contentId) {
            // The trace start and end are each guarded by isTraceInProgress(), so when tracing is
            // off neither call runs and nothing is left unbalanced.
            0 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1799239743, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:202)")
                }
                // The cast to Bundle? keeps the null-safe call valid when the entry has no
                // arguments. A missing or null menuTitle gives the title "Menu".
                val menuTitle = (it.arguments as Bundle?)?.getString("menuTitle") ?: "Menu"
                composer.composable { MainMenuScreen(navController, menuTitle, companyThemeManager = modifier) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            1 -> {
                if (isTraceInProgress()) {
                    traceEventStart(718959827, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:222)")
                }
                // Bundle.getInt already returns 0 for a missing key, so the "?: 0" fallback only
                // matters when the entry has no arguments Bundle at all. The same holds for
                // getLong and getBoolean in the other branches.
                val layerId = it.arguments?.getInt("layerId") ?: 0
                val layerName = it.arguments?.getString("layerName") ?: ""
                // When no breadcrumb is passed, the layer name stands in for it. For example,
                // layerName "Stores" with no breadcrumb shows "Stores".
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: layerName
                val hasCategories = it.arguments?.getBoolean("hasCategories") ?: false
                composer.composable { HybridFlowMenuScreen(navController, layerId, layerName, breadcrumb, hasCategories, toggleState = modifier) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            2 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-318156750, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:260)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                val layerName = it.arguments?.getString("layerName") ?: "Menu"
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: layerName
                // This value stays nullable here. It becomes an empty string through orEmpty()
                // only at the call below, because MenuScreen receives it as a non-null value.
                val checklistInstanceJson = it.arguments?.getString("checklistInstanceJson")
                it.arguments?.getString("categoriesJson")
                val effectiveFlow = it.arguments?.getString("effectiveFlow")
                // effectiveFlow is passed on as it is, so it can reach MenuScreen as null when the
                // route omits it.
                composer.composable {
                    MenuScreen(
                        navController, layerId, layerName, breadcrumb, checklistInstanceJson.orEmpty(), effectiveFlow,
                        selectedItem = modifier,
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            3 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1355273327, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:289)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                val layerName = it.arguments?.getString("layerName") ?: "Menu"
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: layerName
                // LayerListScreen is an import alias, needed because app.tordara and app.menu both
                // declare a MenuScreen. The two hiltViewModel() calls take their types from the
                // screen's parameter list.
                composer.composable { LayerListScreen(navController, layerId, layerName, breadcrumb, hiltViewModel(), hiltViewModel(), modifier) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            4 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1902577392, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:328)")
                }
                // This route falls back to an empty breadcrumb instead of the layer name. Category
                // and branchIds stay nullable.
                val layerId = it.arguments?.getInt("layerId") ?: 0
                it.arguments?.getString("layerName")
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val category = it.arguments?.getString("category")
                val branchIds = it.arguments?.getString("branchIds")
                // Comma-separated branch ids, parsed again only when the argument changes.
                val branchIdsChanged = composer.changed(branchIds)
                // changed() compares branchIds with the value stored on the previous composition
                // and stores the new one. It must run before rememberedValue() on every pass so
                // both read their own slots.
                var remembered = composer.rememberedValue()
                // Composer.Empty marks the first composition, when nothing has been stored yet.
                // The list is therefore computed once at the start and again only when the
                // argument string differs.
                if (branchIdsChanged || remembered === Composer.Empty) {
                    // Parts that are not integers after trimming are dropped. For example, "3,
                    // x,7" gives [3, 7], an empty string gives [], and a null argument gives an
                    // empty list.
                    remembered = branchIds?.split(",")?.mapNotNull { part -> part.trim().toIntOrNull() }
                        ?: emptyList<Int>()
                    composer.updateRememberedValue(remembered)
                }
                // After the if, the slot holds the list computed above, so the unchecked cast to
                // List<Int> matches what was stored.
                @Suppress("UNCHECKED_CAST")
                val branchIdList = remembered as List<Int>
                val date = it.arguments?.getString("date") ?: ""
                it.arguments?.getString("branchName")
                composer.composable {
                // Without a ViewModelStoreOwner in the composition, checkNotNull throws
                // IllegalStateException with this message instead of failing later inside
                // hiltViewModel.
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                // The DashboardViewModel is obtained from the current store owner, so its lifetime
                // follows that owner rather than this lambda.
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                GarnoNorItemDetailScreen(
                    navController, layerId, breadcrumb, category, dashboardViewModel = viewModel,
                    branchIds = branchIdList, branchName = date, toggleStateHolder = modifier,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            5 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1208772339, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:468)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                // branchId is read as a Long and defaults to 0L. It reaches the screen as userId,
                // and the date string reaches it as layer.
                val branchId = it.arguments?.getLong("branchId") ?: 0L
                val layerName = it.arguments?.getString("layerName") ?: ""
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val date = it.arguments?.getString("date") ?: ""
                composer.composable {
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                // The screen gets the same DashboardViewModel lookup as the other branch-based
                // routes, with the shared ToggleState passed as layerState.
                StartActionPlanScreen(
                    navController, layerId, layerName, breadcrumb, appViewModel = viewModel, userId = branchId,
                    layer = date, layerState = modifier,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            6 -> {
                if (isTraceInProgress()) {
                    traceEventStart(2049078380, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:506)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                // As in the previous branch, an entry without arguments yields layerId 0, branchId
                // 0L and empty strings for the name, breadcrumb and date.
                val branchId = it.arguments?.getLong("branchId") ?: 0L
                val layerName = it.arguments?.getString("layerName") ?: ""
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val date = it.arguments?.getString("date") ?: ""
                composer.composable {
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                // The fifth argument is passed as null, and the remaining values follow in the
                // order the screen declares them.
                BranchLayerScreen(
                    navController, layerId, layerName, breadcrumb, null, viewModel, branchId, date,
                    modifier,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            7 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1011961803, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:552)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                val layerName = it.arguments?.getString("layerName") ?: ""
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val category = it.arguments?.getString("category")
                val branchIds = it.arguments?.getString("branchIds")
                // Comma-separated branch ids, parsed again only when the argument changes.
                val branchIdsChanged = composer.changed(branchIds)
                var remembered = composer.rememberedValue()
                if (branchIdsChanged || remembered === Composer.Empty) {
                    // The same parsing as the earlier branch: non-numeric parts are skipped, and a
                    // null branchIds gives an empty list.
                    remembered = branchIds?.split(",")?.mapNotNull { part -> part.trim().toIntOrNull() }
                        ?: emptyList<Int>()
                    composer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val branchIdList = remembered as List<Int>
                val date = it.arguments?.getString("date") ?: ""
                // Unlike the other branches, branchName is kept nullable here and passed on as
                // branchNameOverride, so a route without it passes null.
                val branchName = it.arguments?.getString("branchName")
                composer.composable {
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                // The date string is passed as caseId and the parsed branch id list as branchIds.
                // The shared ToggleState goes in as toggleState.
                ChecklistDataListScreen(
                    navController, layerId, layerName, breadcrumb, category, viewModel, branchIds = branchIdList,
                    caseId = date, toggleState = modifier, branchNameOverride = branchName,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            8 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-25154774, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:606)")
                }
                // This branch parses its arguments the same way as the GarnoNorItemDetailScreen
                // branch above and renders the same screen with the same arguments.
                val layerId = it.arguments?.getInt("layerId") ?: 0
                val layerName = it.arguments?.getString("layerName") ?: ""
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val category = it.arguments?.getString("category")
                val branchIds = it.arguments?.getString("branchIds")
                // Comma-separated branch ids, parsed again only when the argument changes.
                val branchIdsChanged = composer.changed(branchIds)
                var remembered = composer.rememberedValue()
                if (branchIdsChanged || remembered === Composer.Empty) {
                    // Each branch that parses branchIds keeps its own remembered slot, so a change
                    // in one route's argument never reuses another route's list.
                    remembered = branchIds?.split(",")?.mapNotNull { part -> part.trim().toIntOrNull() }
                        ?: emptyList<Int>()
                    composer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val branchIdList = remembered as List<Int>
                val date = it.arguments?.getString("date") ?: ""
                it.arguments?.getString("branchName")
                composer.composable {
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                GarnoNorItemDetailScreen(
                    navController, layerId, breadcrumb, category, dashboardViewModel = viewModel,
                    branchIds = branchIdList, branchName = date, toggleStateHolder = modifier,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            else -> {
                // Any contentId outside 0 to 8 ends up here, so a wrong id renders this screen
                // instead of failing.
                if (isTraceInProgress()) {
                    traceEventStart(-1366882988, changed, -1,
                        "elmemex.coolplanet.ui.navigation.AppNavigation.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:651)")
                }
                val layerId = it.arguments?.getInt("layerId") ?: 0
                // With no arguments, branchId becomes 0L, so the screen below always gets a
                // non-null id.
                val branchId = it.arguments?.getLong("branchId") ?: 0L
                val layerName = it.arguments?.getString("layerName") ?: ""
                val breadcrumb = it.arguments?.getString("breadcrumb") ?: ""
                val date = it.arguments?.getString("date") ?: ""
                composer.composable {
                val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<DashboardViewModel>(owner)
                // The Long is widened to Long? only because TordaRaReviewScreen takes a nullable
                // id. The value itself is never null here.
                val boxedBranchId: Long? = branchId
                TordaRaReviewScreen(
                    navController, layerId, layerName, breadcrumb, boxedBranchId, viewModel, date = date,
                    scaffoldContent = modifier,
                )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // Each branch returns Unit explicitly, so the Any? result is always Unit and the
                // when expression never produces a value of its own.
                return Unit
            }
        }
    }
}
