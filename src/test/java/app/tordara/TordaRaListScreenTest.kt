/*
 * Runs the audit dates screen for store 1 in layer 4. The data comes from a stub server signed in
 * as a supervisor and from an empty in-memory Room database. The nav graph holds only the dates
 * route and the action-plan route. The test waits for today's row, then checks the view model's
 * filter list and the "Visits (1)" label. After clicking the row, it reads the route and arguments
 * of the new back stack entry.
 */
package app.tordara

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.navigation.compose.composable
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The audit dates screen lists the month's audits of a store from the server; a date opens its action plan. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TordaRaListScreenTest {
    /**
     * The Robolectric application context is shared by the preferences repository and the Room
     * builder.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theMonthsAuditDatesAreListedAndADateOpensItsActionPlan() {
        val preferences = UserPreferencesRepository(context)
        runBlocking { preferences.clearAll() } // no user: the user flow (start route)
        // Room normally rejects queries on the main thread, and allowMainThreadQueries lets DAO
        // calls run on the test thread. The in-memory database starts empty in each test and is
        // closed at the end.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        // The view model is built here rather than injected, so the test can read the same
        // selectedFilterReadOnly state that the screen fills.
        val vm = MonthFilterViewModel(TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()), ShowState())
        // This is parsed to LocalDate so it can be formatted into the row's "yyyy - MMM - dd" text
        // and also compared, in ISO form, with the date argument.
        val today = LocalDate.parse(DateUtils.todayOrDefault(null))

        val activity = Semantics.hiltActivity()
        // ComposeNavigator must be in the provider before the graph is set, because composable
        // destinations are built through it.
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "dates") {
                composable("dates") {}
                // Both destinations have empty content. Only the route and arguments are checked,
                // and the screen can navigate only to a route pattern the graph contains.
                composable("start_action_plan_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}") {}
            }
        }
        val dashboard = app.viewmodel.DashboardViewModel(preferences, ShowState())
        // Kollupitiya (branch 1) in the store-audit layer 4
        activity.setContent { TordaRaListScreen(4L, "S001", "Kollupitiya+Store", 1L, null, nav, vm, dashboard) }

        // Today's store audit is the month's one date
        val shown = today.format(DateTimeFormatter.ofPattern("yyyy - MMM - dd", Locale.getDefault()))
        // This is a lambda, so the tree is searched again on every call as data arrives. Requiring
        // OnClick picks the tappable row rather than a bare text node with the same date.
        val row = { Semantics.all(activity).firstOrNull { shown in Semantics.text(it) && it.config.contains(SemanticsActions.OnClick) } }
        Semantics.waitUntil { row() != null }
        // The month has one audit, so the filter list has exactly one entry.
        assertEquals(1, vm.selectedFilterReadOnly.value.size)
        assert(Semantics.all(activity).any { Semantics.text(it) == "Visits (1)" })

        Semantics.click(row()!!)
        // Navigation happens after the click is handled, so the test polls until the back stack
        // entry carries the action-plan route.
        Semantics.waitUntil { nav.currentBackStackEntry?.destination?.route?.startsWith("start_action_plan_screen") == true }
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("start_action_plan_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}", nav.currentBackStackEntry!!.destination.route)
        assertEquals(today.toString(), args.getString("date"))
        // The route declares no argument types, so branch 1 arrives as the string "1".
        assertEquals("1", args.getString("branchId"))
        // The in-memory database is closed here; it is not shared with other tests.
        db.close()
    }
}
