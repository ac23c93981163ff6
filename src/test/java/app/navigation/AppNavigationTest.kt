package app.navigation

import androidx.test.core.app.ApplicationProvider
import app.checklist2.TaskMapper
import app.data.repository.StubServerFixture
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.local.AppDatabase
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the start by taps alone: home's Checklists card, a layer tile of the main menu, a category row of its menu, the checklist's items. */
@RunWith(RobolectricTestRunner::class)
class AppNavigationTest {
    @Test
    fun homeCardLayerTileAndCategoryRowOpenTheChecklistsItems() {
        val activity = Semantics.logInFromStart(StubServerFixture.SUPERVISOR) // Floor Supervisor of branch 1
        // Branch 1's tasks in the app's database, as the checklist download stores them (the menu lists their categories).
        val today = LocalDate.now().toString()
        val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
        val tasks = runBlocking { StubServerFixture.apiAs(StubServerFixture.SUPERVISOR).getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 1, today, today)).body()!!.data!! }
        val stored = TaskMapper(Gson(), db.submissionStatusDao()).toLocalEntities(tasks, 1)
        runBlocking { db.taskDao().loadTaskGraph(stored.layers, stored.taskInstances, stored.taskDefinitions, stored.submissions) }
        val shows = { text: String -> Semantics.all(activity).any { text in Semantics.text(it) } }
        val tap = { text: String ->
            Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == text } }
            Semantics.click(Semantics.withText(activity, text))
        }
        tap("Checklists")
        tap("Opening Checklist")
        tap("Hygiene")
        Semantics.waitUntilLaidOut(activity) { shows("Store entrance is clean") }
        check(shows("Store entrance is clean")) { Semantics.all(activity).map(Semantics::text) }
    }
}
