package app.util

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.checklist2.TaskMapper
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.navigation.AppNavigation
import app.tasks.StartActionPlanViewModel
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.TaskCompletionRequest
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import startstore.audit.getGeneratedTasks
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** In the app's graph, an audit date's tap opens the store's action plan of that day, which loads its items from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartActionPlanScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    /** Puts back what a test changed on the stub server (the audit form's test answers the same task). */
    private var restore = {}

    @After
    fun close() {
        restore()
        runBlocking { StubServerFixture.preferences().clearAll() }
        db.close()
    }

    /** MainActivity (Hilt's) drawing the app's graph under a controller the test holds, once the graph has started. */
    private fun startGraph(): Pair<MainActivity, NavHostController> {
        val activity = Semantics.hiltActivity() as MainActivity
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            AppNavigation(nav, activity.appErrorManager, activity.syncManager)
        }
        Semantics.waitUntil { runCatching { nav.currentDestination != null }.getOrDefault(false) }
        return activity to nav
    }

    @Test
    fun anAuditDateOpensItsActionPlanAndThePlanLoads() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        val today = LocalDate.parse(DateUtils.todayOrDefault(null))
        // Today's store audit of Kollupitiya (branch 1, layer 4) as the server has it
        val tasks = TaskRepository(StubServerFixture.api(), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val expected = runBlocking { tasks.getGeneratedTasks(1L, 4, today.toString()) }.mapNotNull { TaskMapper.toChecklistItemDetail(it)?.description }
        assertTrue(expected.isNotEmpty())

        val (activity, nav) = startGraph()
        // The audit dates list of the month
        nav.navigate("store_audit_list_screen/4/S001/Kollupitiya+Store/1")
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it).startsWith("Visits (") } }
        val shown = today.format(DateTimeFormatter.ofPattern("yyyy - MMM - dd", Locale.getDefault()))
        val row = { Semantics.all(activity).firstOrNull { shown in Semantics.text(it) && it.config.contains(SemanticsActions.OnClick) } }
        Semantics.waitUntil { row() != null }

        Semantics.click(row()!!)
        Semantics.waitUntilLaidOut(activity) { expected.all { d -> Semantics.all(activity).any { Semantics.text(it) == d } } }
        assertEquals("start_action_plan_screen/{layerId}/{layerName}/{breadcrumb}/{branchId}?date={date}", nav.currentDestination?.route)
        assertTrue(expected.all { d -> Semantics.all(activity).any { Semantics.text(it) == d } })
    }

    /**
     * The store audit item "Shelves stocked" of Kollupitiya answered NO and delegated to the Floor Supervisors: on the action
     * plan's Action Plan tab the supervisor's card takes a photo (the camera, then Save on the drawing screen), which it still
     * shows once the plan has reloaded, a remark (the comment dialog) and Done, which saves it for sync; synced, the server
     * holds it completed with the remark and photo. No "Token expired" shows after the login.
     * (No tap reaches the action plan: the audit dates list opens it only outside the manager flow, and only manager-flow
     * users reach that list.)
     */
    @Test
    fun aDelegatedItemsCardTakesAPhotoAndARemarkAndSendsThePlan() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        val today = DateUtils.todayOrDefault(null)
        val manager = StubServerFixture.apiAs(StubServerFixture.MANAGER)
        val onServer = { runBlocking { manager.getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 4, today, today)).body()!!.data!! } }
        val id = onServer().first { it.taskDefinitionId == 402 }.taskInstanceId
        // The stub's task, put back as it was at the end (the audit form's test answers it)
        val task = StubServerFixture.task(id)
        val before = task.deepCopy()
        restore = { before.entrySet().forEach { task.add(it.key, it.value) } }
        runBlocking {
            manager.completeTask(id, TaskCompletionRequest(false, "Shelves empty", null, null, kotlin.collections.listOf(7), today, "NO"))
        }
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        val (activity, nav) = startGraph()
        nav.navigate("start_action_plan_screen/4/Kollupitiya+Store/S001/1?date=$today")
        val texts = { Semantics.allWindows().map(Semantics::text) }
        // A button: its text (a prefix) on a clickable node (the card's history shows "Comment" too)
        val button = { s: String -> Semantics.allWindows().firstOrNull { Semantics.text(it).startsWith(s) && it.config.contains(SemanticsActions.OnClick) } }
        val tap = { s: String -> Semantics.waitUntilLaidOut(activity) { button(s) != null }; Semantics.click(button(s)!!) }
        tap("Action Plan (")
        tap("Photo")
        Semantics.takePhotoAndSaveDrawing(activity)
        // Once the photo is kept for the sync, the plan reloads its items from the local database as it does on ON_RESUME
        // (onScreenResumed; the test's camera does not pause the activity): its card still shows the photo
        Semantics.waitUntil { nav.currentDestination?.route?.startsWith("start_action_plan_screen") == true }
        val plan = ViewModelProvider(nav.currentBackStackEntry!!)[StartActionPlanViewModel::class.java]
        Semantics.waitUntil { runBlocking { plan.repository.loadAndMapTasks(4, kotlin.collections.listOf(1)) }.getOrThrow().any { it.imageUploads.isNotEmpty() } }
        plan.onScreenResumed()
        val shown = { plan.actionPlans.value.any { it.imageUploads.isNotEmpty() } && "Captured Images" in texts() }
        Semantics.waitUntilLaidOut(activity, done = shown)
        assertTrue(shown())
        tap("Comment")
        Semantics.waitUntil { "SUBMIT" in texts() }
        Semantics.allWindows().last { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Shelves restocked"))
        tap("SUBMIT")
        tap("Done")
        Semantics.runStartedSyncService()
        val sent = onServer().first { it.taskDefinitionId == 402 }
        val data = sent.submissions.last().submissionData!!
        assertEquals("COMPLETED" to "Shelves restocked", sent.status to data.comment)
        assertTrue(data.images!!.single().startsWith(StubServerFixture.server.uploadBaseUrl()))
        assertTrue("Token expired. Please login again" !in texts())
    }
}
