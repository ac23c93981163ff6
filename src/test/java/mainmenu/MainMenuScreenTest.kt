/*
 * Renders MainMenuScreen in a plain ComponentActivity against the stub server. It checks that the
 * supervisor's four layers appear and that tapping one navigates to the menu route. The setup
 * signs in, saves the user in preferences and keeps DashboardViewModel's two flows collected until
 * both hold values. A hand-built NavHostController with only a start destination and the menu
 * route receives the navigation. After the click, the current back stack entry must carry the
 * layer id and name as string arguments.
 */
package mainmenu

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.data.repository.StubServerFixture
import app.viewmodel.DashboardViewModel
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main menu screen: the layers the server gives for the signed-in user's branches; a layer opens its menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainMenuScreenTest {
    /**
     * Must equal the route the screen navigates to, query arguments included; otherwise the
     * navigation cannot resolve and the wait after the click times out.
     */
    private val menuRoute = "menu/{layerId}/{layerName}?breadcrumb={breadcrumb}&checklistInstanceJson={checklistInstanceJson}&categoriesJson={categoriesJson}&effectiveFlow={effectiveFlow}"

    @Test
    fun theMainMenuShowsTheServersLayersAndALayerOpensItsMenu() {
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR) // signs in and stores the token
        val user = runBlocking { StubServerFixture.authRepository().login(LoginRequest(StubServerFixture.SUPERVISOR, "test-device", "1.0.1")) }
            .let { (it.data as LoginResponse).user }
        val preferences = StubServerFixture.preferences()
        runBlocking { preferences.saveUser(user) }
        val dashboard = DashboardViewModel(preferences, ShowState())
        // The session's token and user, as the screen finds them once the app has run a while.
        val warm = CoroutineScope(Dispatchers.Default).launch {
            // Collecting keeps both flows active so their value fields fill; the job is cancelled
            // after the click.
            launch { dashboard.itemsFlow.collect {} }
            launch { dashboard.detailFlow.collect {} }
        }
        // Waits for the items and for a detail value that is a user with a company code list; the
        // cast to UserDto? is unchecked.
        Semantics.waitUntil { dashboard.itemsFlow.value != null && (dashboard.detailFlow.value as UserDto?)?.companyCodeList != null }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val nav = NavHostController(activity).apply {
            // ComposeNavigator is registered before the graph is set, because composable
            // destinations need it.
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                composable(menuRoute) {}
            }
        }
        val menu = CompanyMenuRepository(api, preferences)

        // The screen gets the company code ELME and a fresh ToggleState.
        activity.setContent { MainMenuScreen(nav, "ELME", dashboard, menu, ToggleState()) }
        val titles = listOf("Opening Checklist", "Closing Checklist", "Grooming Checklist", "Store Audit")
        // Waits for layout until every title is present in the semantics tree; the repository's
        // order is checked separately.
        Semantics.waitUntilLaidOut(activity) {
            titles.all { t -> Semantics.all(activity).any { Semantics.text(it) == t } }
        }
        assertEquals(titles, menu.uiItems.value.map { it.title })

        Semantics.click(Semantics.withText(activity, "Opening Checklist"))
        Semantics.waitUntil { nav.currentBackStackEntry?.destination?.route == menuRoute }
        // Stops the collectors so they do not outlive the test.
        warm.cancel()

        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(menuRoute, nav.currentBackStackEntry!!.destination.route)
        // The graph declares no argument types, so the layer id is read back as the string "1".
        assertEquals("1", args.getString("layerId"))
        assertEquals("Opening Checklist", args.getString("layerName"))
    }
}
