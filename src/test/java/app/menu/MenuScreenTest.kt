/*
 * Drives MenuScreen and MenuViewModel under Robolectric against StubServerFixture's server. The
 * first test passes a layer's checklist as URL-encoded JSON, checks each category appears, taps
 * one and reads the NavHostController's new entry. The second test passes no checklist, so the
 * view model builds its items from tasks stored in the in-memory Room database. Both tests share
 * one activity, one database and one controller whose graph holds only "start" and the checklist
 * detail route. The database is closed after each test.
 */
package app.menu

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.checklist2.TaskMapper
import app.checklist2.ToggleState
import app.data.repository.StubServerFixture
import app.di.AppRoutes
import app.viewmodel.DashboardViewModel
import app.viewmodel.EnvironmentViewModel
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.local.AppDatabase
import environment.AppEnvironment
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The layer menu as the navigation graph draws it (AppNavigationContent destination 2, AppRoutes' menu route). */
@RunWith(RobolectricTestRunner::class)
class MenuScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Property initialisers and init blocks run in textual order, so preferences are cleared after
     * context is set and before api or the other fields are built.
     */
    init { runBlocking { StubServerFixture.preferences().clearAll() } } // no user left stored by another test: the menu reads its flow
    private val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
    private val today = DateUtils.todayOrDefault(null)
    /**
     * The tests call the DAOs from the test thread inside runBlocking, and Room refuses queries on
     * the main thread unless this is allowed.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val activity = Semantics.hiltActivity()
    /**
     * The graph holds only the start and checklist-detail routes, so a tap from the menu that
     * navigated elsewhere would throw rather than pass.
     */
    private val nav = NavHostController(context).apply {
        setViewModelStore(activity.viewModelStore) // the menu reads its entry's SavedStateHandle
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "start") {
            composable("start") {}
            composable(AppRoutes.checklistItemDetail.route) {}
        }
    }

    @After
    fun close() = db.close()

    /**
     * Each call makes fresh DashboardViewModel and MenuViewModel instances and replaces the
     * activity's content. It waits until the menu has items and every item's description is drawn
     * as text, then returns every drawn text.
     */
    private fun showMenu(layerId: Int, layerName: String, checklistJson: String, effectiveFlow: String?): List<String> {
        val dashboard = DashboardViewModel(StubServerFixture.preferences(), ShowState())
        val menu = MenuViewModel(context, db.taskDao())
        // "Home" starts the breadcrumb, which the first test later expects as "Home | Opening
        // Checklist | <category>".
        activity.setContent { MenuScreen(nav, layerId, layerName, "Home", checklistJson, effectiveFlow, dashboard, menu, ToggleState()) }
        Semantics.waitUntilLaidOut(activity) {
            menu.menuItems.value.isNotEmpty() && menu.menuItems.value.all { i -> Semantics.all(activity).any { Semantics.text(it) == i.description } }
        }
        return Semantics.all(activity).map(Semantics::text)
    }

    @Test
    fun aLayersMenuShowsItsChecklistsCategoriesAndARowOpensThatCategorysChecklist() {
        // Branch 1's checklists for today, of which only the layer 1 checklist is kept.
        val opening = runBlocking {
            api.getChecklistsByBranches(GetChecklistsByBranchesRequest(listOf(1), today)).body()!!.data!!
        }.first { it.layerId == 1 }
        // The expected categories keep first-seen order, without repeats, blank names or "NONE".
        val categories = opening.tasks.map { it.definition.category.name }.distinct().filter { it.isNotBlank() && it != "NONE" }

        // The layer name is already plus-encoded and the checklist is URL-encoded JSON, as a route
        // would carry them; the flow is null.
        val shown = showMenu(opening.layerId, "Opening+Checklist", URLEncoder.encode(Gson().toJson(opening), "UTF-8"), null)

        assertTrue(categories.isNotEmpty())
        categories.forEach { assertTrue("$it in $shown", it in shown) }
        Semantics.click(Semantics.withText(activity, categories.last()))
        // Idling the main looper lets the click's navigation finish before the back stack is read.
        shadowOf(Looper.getMainLooper()).idle()

        val entry = nav.currentBackStackEntry!!
        assertEquals(AppRoutes.checklistItemDetail.route, entry.destination.route)
        // Only '+' is turned back into a space, enough for these values; "Opening+Checklist" reads
        // "Opening Checklist".
        val args = entry.arguments!!.let { b -> { key: String -> b.getString(key)?.replace('+', ' ') } }
        assertEquals("1", args("layerId"))
        assertEquals("Opening Checklist", args("layerName"))
        assertEquals("Home | Opening Checklist | ${categories.last()}", args("breadcrumb"))
        assertEquals(categories.last(), args("category"))
    }

    @Test
    fun withoutAChecklistTheMenuListsTheCategoriesStoredForTheLayer() {
        // Branch 3's tasks, as the checklist sync stores them; the route from the hybrid-flow menu
        // (AppRoutes.menuRoute) carries no checklist, so the screen's load reads these.
        val tasks = runBlocking { api.getInstancesByBranch(GetTaskInstancesByBranchRequest(3, 1, today, today)).body()!!.data!! }
        // Converts branch 3's instances into the entities the sync stores, with 3 as the branch.
        val stored = TaskMapper(Gson(), db.submissionStatusDao()).toLocalEntities(tasks, 3)
        runBlocking { db.taskDao().loadTaskGraph(stored.layers, stored.taskInstances, stored.taskDefinitions, stored.submissions) }
        // Unlike the first test, no blank or "NONE" filter is applied: the expectation is every
        // distinct category of layer 1 definitions.
        val categories = stored.taskDefinitions.filter { it.originalLayerId == 1 }.map { it.taskCategory }.distinct()
        val menu = MenuViewModel(context, db.taskDao())

        // An empty checklist string with layer 1 and no flow makes the view model load from the
        // database.
        runBlocking { menu.buildMenuItems("", 1, null) } // as MenuScreen's LaunchedEffect calls it
        Semantics.waitUntil { !menu.loading.value }

        assertTrue(categories.isNotEmpty())
        // Both sides are sorted, so only the set of categories and their count are checked, not
        // their order.
        assertEquals(categories.sorted(), menu.menuItems.value.map { it.description }.sorted())
        assertEquals(null, menu.errorMessage.value)
    }
}
