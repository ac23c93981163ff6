/*
 * Checks the menu's parts without drawing a screen. MenuViewModel.buildMenuItems turns a
 * checklist's categories into items. Each MenuItemNavigator sends its item to a route chosen by
 * its flags and flow, and NavigationCallback pops back or returns home. Each navigation test
 * builds its own NavHostController whose graph holds "start" plus the routes it expects. It then
 * invokes the callable and reads the arguments of the current back stack entry.
 */
package app.menu

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.data.repository.StubServerFixture
import app.di.AppRoutes
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest
import elmemex.coolplanet.data.dto.MenuItemData
import elmemex.coolplanet.data.local.AppDatabase
import flow.AppFlow
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class MenuTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun openingALayerListsTheCategoriesOfItsChecklist() {
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        val instances = runBlocking {
            api.getChecklistsByBranches(GetChecklistsByBranchesRequest(listOf(1), DateUtils.todayOrDefault(null))).body()!!.data!!
        }
        val opening = instances.first { it.layerId == 1 }
        // The same rule the menu is expected to apply: distinct category names in first-seen
        // order, dropping blanks and "NONE".
        val expected = opening.tasks.map { it.definition.category.name }.distinct().filter { it.isNotBlank() && it != "NONE" }
        // This database stays empty; the items must come from the JSON passed below.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = MenuViewModel(context, db.taskDao())

        runBlocking {
            // The checklist is URL-encoded JSON, as a route carries it; null is passed as the
            // flow.
            viewModel.buildMenuItems(URLEncoder.encode(Gson().toJson(opening), "UTF-8"), opening.layerId, null)
        }

        assertEquals(expected, viewModel.menuItems.value.map { it.description })
        // Item ids are the positions as strings, so three categories give "0", "1" and "2".
        assertEquals(expected.indices.map { it.toString() }, viewModel.menuItems.value.map { it.id })
        assertFalse(viewModel.loading.value)
        assertNull(viewModel.errorMessage.value)
        // Without this, an empty checklist would make both list comparisons above pass with
        // nothing shown.
        assert(expected.isNotEmpty())
    }

    /**
     * The controller has no ViewModelStore, which these tests don't need since no screen is
     * composed.
     */
    private fun navController(vararg routes: String) = NavHostController(context).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "start") {
            composable("start") {}
            routes.forEach { composable(it) {} }
        }
    }

    /**
     * Its third value, "Washroom", is what the navigators pass as the category argument.
     */
    private val item = MenuItemData("0", 0, "Washroom", "Pending", null)

    @Test
    fun choosingAnItemOpensItsChecklistWithTheLayerCategoryAndBranches() {
        val nav = navController(AppRoutes.checklistItemDetail.route)

        // With false as the third argument and no flow, the item opens checklist detail. The
        // branch list ["3", "8"] arrives as "3,8", and the breadcrumb joins the first two
        // arguments with " | ".
        MenuItemNavigator("Opening Checklist", "Main St", false, nav, 1, "Opening Checklist", item, null, listOf("3", "8"), "Main St")(item)

        val entry = nav.currentBackStackEntry!!
        assertEquals(AppRoutes.checklistItemDetail.route, entry.destination.route)
        // URLEncoder writes spaces as "+", which the screens turn back into spaces.
        val args = entry.arguments!!.let { b -> { key: String -> b.getString(key)?.replace('+', ' ') } }
        assertEquals("1", args("layerId"))
        assertEquals("Opening Checklist", args("layerName"))
        assertEquals("Opening Checklist | Main St", args("breadcrumb"))
        assertEquals("Washroom", args("category"))
        assertEquals("3,8", args("branchIds"))
        assertEquals("Main St", args("branchName"))
    }

    @Test
    fun aManagersItemOpensTheBranchStatusOfItsCategory() {
        // The route has to be registered exactly as written, or navigate would find no destination
        // for it.
        val route = "branch_status_screen/{branchId}/{branchName}/{status}?category={category}&effectiveFlow={effectiveFlow}"
        val nav = navController(route)

        // True as the third argument plus MANAGER_FLOW picks the branch status route; branchId
        // reads "1", the same number as the fifth argument.
        MenuItemNavigator("Opening Checklist", "Main St", true, nav, 1, "Opening", item, AppFlow.MANAGER_FLOW, null, null)(item)

        val entry = nav.currentBackStackEntry!!
        assertEquals(route, entry.destination.route)
        assertEquals("1", entry.arguments!!.getString("branchId"))
        assertEquals("Washroom", entry.arguments!!.getString("category"))
        assertEquals("MANAGER_FLOW", entry.arguments!!.getString("effectiveFlow"))
    }

    @Test
    fun aGroomingItemOpensTheUserSelectChecklist() {
        val route = "user_select_checklist_item_detail/{layerId}/{layerName}/{breadcrumb}?category={category}&branchIds={branchIds}&branchName={branchName}"
        val nav = navController(route)
        val male = MenuItemData("0", 0, "Male", "Pending", null)

        // A "Male" item on layer 3 goes to the user-select checklist route, and its single branch
        // id stays "3".
        MenuItemNavigator("Grooming Checklist", "Main St", false, nav, 3, "Grooming Checklist", male, null, listOf("3"), "Main St")(male)

        val entry = nav.currentBackStackEntry!!
        assertEquals(route, entry.destination.route)
        assertEquals("Male", entry.arguments!!.getString("category"))
        assertEquals("3", entry.arguments!!.getString("branchIds"))
    }

    @Test
    fun aMenuTopBarsBackTagPopsAndItsHomeTagReturnsHomeAsTheOnlyHomeEntry() {
        // The back stack becomes start, home_screen, detail for layer 1, then detail for layer 2.
        val nav = navController("home_screen", AppRoutes.checklistItemDetail.route)
        nav.navigate("home_screen")
        nav.navigate(AppRoutes.checklistItemDetail.checklistItemDetailRoute(1, "Opening", "Main", null, null, null, null))
        nav.navigate(AppRoutes.checklistItemDetail.checklistItemDetailRoute(2, "Closing", "Main", null, null, null, null))

        // Tag 0 pops one entry, leaving layer 1's detail on top.
        NavigationCallback(nav, 0)()
        assertEquals("1", nav.currentBackStackEntry!!.arguments!!.getString("layerId"))

        // Tag 1 clears back to home, whose previous entry is start, so no second home_screen entry
        // or detail entry remains below it.
        NavigationCallback(nav, 1)()
        assertEquals("home_screen", nav.currentBackStackEntry!!.destination.route)
        assertEquals("start", nav.previousBackStackEntry!!.destination.route)
    }
}
