/*
 * Renders HybridFlowMenuScreen on a Hilt activity and checks where its rows navigate. open builds
 * a NavHostController whose graph holds the three target routes as empty composables, so only the
 * navigation call is tested and no destination screen runs. It then waits for the Submit and View
 * rows, clicks one, idles the main looper, and returns the controller. Each test reads the
 * resulting back-stack entry's route and its string arguments.
 */
package elmemex.coolplanet.ui.features.hybridflow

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
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.data.repository.StubServerFixture
import app.di.AppRoutes
import app.viewmodel.DashboardViewModel
import app.viewmodel.EnvironmentViewModel
import elmemex.coolplanet.Semantics
import environment.AppEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The hybrid-flow menu (AppNavigationContent destination 1): its Submit and View rows and where each leads. */
@RunWith(RobolectricTestRunner::class)
class HybridFlowMenuScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This pattern must match what the screen navigates to. Navigation throws when no destination
     * in the graph matches a route.
     */
    private val menuRoute = "menu/{layerId}/{layerName}?breadcrumb={breadcrumb}&effectiveFlow={effectiveFlow}"
    private val branchStatusRoute = "branch_status_screen/{branchId}/{branchName}/{status}?category={category}&effectiveFlow={effectiveFlow}"

    private fun open(layerId: Int, layerName: String, hasCategories: Boolean, row: String): NavHostController {
        val nav = NavHostController(context).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            // An empty start destination, so the back stack holds something before the click.
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                // Each target gets empty content; the test reads only the destination and its
                // arguments.
                listOf(menuRoute, branchStatusRoute, AppRoutes.checklistItemDetail.route).forEach { composable(it) {} }
            }
        }
        val activity = Semantics.hiltActivity()
        // The view model gets its preferences from the stub server fixture, which supply the user
        // whose flow appears in the arguments.
        val dashboard = DashboardViewModel(StubServerFixture.preferences(), ShowState())
        // A new NavHostController is built on each call, so a second open in the same test starts
        // from a fresh back stack.
        activity.setContent { HybridFlowMenuScreen(nav, layerId, layerName, "Home", hasCategories, dashboard, ToggleState()) }
        // Waits until exactly two rows read Submit or View.
        Semantics.waitUntil { Semantics.all(activity).count { Semantics.text(it) == "Submit" || Semantics.text(it) == "View" } == 2 }
        // Checks that Submit comes before View in view order.
        assertEquals(listOf("Submit", "View"), Semantics.all(activity).map(Semantics::text).filter { it == "Submit" || it == "View" })
        Semantics.click(Semantics.withText(activity, row))
        // Lets the navigation started by the click finish before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return nav
    }

    @Test
    fun aLayerWithCategoriesOpensItsMenuInTheChosenFlow() {
        val entry = open(1, "Opening Checklist", true, "View").currentBackStackEntry!!

        assertEquals(menuRoute, entry.destination.route)
        // The arguments are declared without types, so they arrive as strings and are converted
        // here.
        assertEquals(1, entry.arguments!!.getString("layerId")!!.toInt())
        assertEquals("Opening Checklist", entry.arguments!!.getString("layerName"))
        // The query argument carries the flow chosen for the user, MANAGER_FLOW.
        assertEquals("MANAGER_FLOW", entry.arguments!!.getString("effectiveFlow"))
    }

    @Test
    fun aLayerNameWithASlashOpensItsMenuWhole() {
        // A raw slash would split the route path. The assertion checks that the name still arrives
        // as one argument.
        val entry = open(1, "Opening / Closing", true, "View").currentBackStackEntry!!

        assertEquals(menuRoute, entry.destination.route)
        assertEquals("Opening / Closing", entry.arguments!!.getString("layerName"))
    }

    @Test
    fun withoutCategoriesSubmitOpensTheChecklistAndViewTheBranchStatus() {
        val submit = open(3, "Grooming Checklist", false, "Submit").currentBackStackEntry!!
        assertEquals(AppRoutes.checklistItemDetail.route, submit.destination.route)
        assertEquals("3", submit.arguments!!.getString("layerId"))
        // Spaces may arrive encoded as '+', so they are restored before comparing.
        assertEquals("Grooming Checklist", submit.arguments!!.getString("layerName")?.replace('+', ' '))

        val view = open(3, "Grooming Checklist", false, "View").currentBackStackEntry!!
        // Without categories, View goes to the branch status route, with the layer id as branchId.
        assertEquals(branchStatusRoute, view.destination.route)
        assertEquals("3", view.arguments!!.getString("branchId"))
        assertEquals("MANAGER_FLOW", view.arguments!!.getString("effectiveFlow"))
    }
}
