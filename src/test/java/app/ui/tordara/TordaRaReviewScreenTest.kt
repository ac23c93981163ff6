package app.ui.tordara

import android.content.Context
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.navigation.AppNavigation
import app.tordara.ActionPlanClickAction
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import startstore.audit.getGeneratedTasks
import java.time.LocalDate

/** In the app's graph, a manager's audit date opens the audit review, which lists the store's items of that day from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TordaRaReviewScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        db.close()
    }

    @Test
    fun aManagersAuditDateOpensTheReviewOfTheServersItems() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        val today = LocalDate.now().toString()
        // Today's store audit of Kollupitiya (branch 1, layer 4) as the server has it, in its order
        val tasks = TaskRepository(StubServerFixture.api(), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val expected = runBlocking { tasks.getGeneratedTasks(1L, 4, today) }.map { it.definition.taskName }
        assertTrue(expected.isNotEmpty())

        val activity = Semantics.hiltActivity() as MainActivity
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            AppNavigation(nav, activity.appErrorManager, activity.syncManager)
        }
        Semantics.waitUntil { runCatching { nav.currentDestination != null }.getOrDefault(false) }
        // The audit dates row's click in the manager flow (the approve route)
        ActionPlanClickAction(true, nav, 4L, "S001", "Kollupitiya+Store", 1L).invoke(today)

        val texts = { Semantics.all(activity).map(Semantics::text) }
        Semantics.waitUntilLaidOut(activity) { expected.all { it in texts() } }
        assertEquals("action_plan_approve_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}", nav.currentDestination?.route)
        assertTrue("Kollupitiya Store" in texts())
        // numbered in the server's order
        expected.forEachIndexed { i, name -> assertTrue(texts().windowed(2).any { it == listOf("${i + 1}.", name) }) }
    }
}
