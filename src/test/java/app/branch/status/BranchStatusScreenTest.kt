package app.branch.status

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.BranchStatusRequestDto
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dashboard's Pending/Ongoing/Completed tabs over the server's completion stats of the user's branches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class BranchStatusScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = UserPreferencesRepository(context)

    /** Waits by the clock, as the other screen tests do: a count of turns ends sooner on a busy machine. */
    private fun until(done: () -> Boolean) {
        Semantics.waitUntil(done = done)
        if (!done()) throw AssertionError("timed out")
    }

    private fun texts(activity: ComponentActivity) = Semantics.all(activity).map(Semantics::text).filter { it.isNotEmpty() }

    /** The count in the tab [label]'s badge (the tab merges its label and badge texts). */
    private fun tabCount(activity: ComponentActivity, label: String): Int =
        texts(activity).first { it.startsWith(label) }.removePrefix(label).toInt()


    @Test
    fun theTabsCountAndListTheServersStatsOfTheUsersBranches() {
        val (activity, statusViewModel, db) = openDashboard("Hygiene")
        val api = StubServerFixture.api()

        // What the server says for the day the screen shows
        val stats = runBlocking {
            api.getBranchCompletionStats(BranchStatusRequestDto(statusViewModel.dateState.value, "Hygiene", 1, listOf(1, 2)))
        }.body()!!.data!!
        val byPercent = stats.associate { it.branchName to it.categories.single().percentageCompleted }
        val pending = byPercent.filterValues { it == 0.0 }.keys
        val completed = byPercent.filterValues { it == 100.0 }.keys
        assertEquals(pending.size, tabCount(activity, "Pending"))
        assertEquals(completed.size, tabCount(activity, "Completed"))
        assertEquals(byPercent.size - pending.size - completed.size, tabCount(activity, "Ongoing"))

        // Pending is selected first; the summary counts its rows out of all branches. A tab tap selects another
        assertEquals(true, texts(activity).contains("${pending.size} / ${byPercent.size} (${pending.size * 100 / byPercent.size}%)"))
        Semantics.click(Semantics.all(activity).first { Semantics.text(it).startsWith("Completed") })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(texts(activity).toString(), true, texts(activity).contains("${completed.size} / ${byPercent.size} (${completed.size * 100 / byPercent.size}%)"))
        db.close()
    }

    /** Opened without a category (the hybrid-flow menu's View passes ""), each tab lists the branches its badge counts. */
    @Test
    fun withoutACategoryEachTabListsTheBranchesItCounts() {
        val (activity, statusViewModel, db) = openDashboard("")

        val tabs = listOf("Pending", "Ongoing", "Completed")
        assertEquals(2, tabs.sumOf { tabCount(activity, it) })
        for (tab in tabs) {
            Semantics.click(Semantics.all(activity).first { Semantics.text(it).startsWith(tab) })
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            val count = tabCount(activity, tab)
            assertEquals(texts(activity).toString(), true, texts(activity).contains("$count / 2 (${count * 100 / 2}%)"))
        }
        db.close()
    }

    /** The manager (branches Kollupitiya and Kandy City) logs in as the app does and opens the dashboard for [category]. */
    private fun openDashboard(category: String): Triple<ComponentActivity, DashboardViewModel, AppDatabase> {
        runBlocking { preferences.clearAll() }
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        val statusViewModel = DashboardViewModel(BranchRemoteSource(StubServerFixture.api()), ShowState())
        val dashboard = app.viewmodel.DashboardViewModel(preferences, ShowState())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val nav = NavHostController(activity).apply {
                navigatorProvider.addNavigator(ComposeNavigator())
                graph = createGraph(startDestination = "start") { composable("start") {} }
            }
            // The user flow lets the tabs be switched (the manager flow keeps Pending)
            BranchStatusScreen(1, "Opening Checklist", "Opening", category, "USER_FLOW", nav, statusViewModel, dashboard)
        }
        until { statusViewModel.checklistState.value.size == 2 && statusViewModel.loadingState.value == false }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        return Triple(activity, statusViewModel, db)
    }
}
