package app.screens

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.navigation.AppNavigation
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.ui.main.MainActivity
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import startstore.audit.getGeneratedTasks
import java.io.File
import java.time.LocalDate

/**
 * The start-store audit form as the app's graph draws it (store_audit_form): a submit without the item's mandatory
 * photo is refused; with the photo back from the drawing screen it is saved for sync, and the sync sends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TordaRaScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        db.close()
    }

    private fun clickable(n: SemanticsNode): SemanticsNode =
        generateSequence(n) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }

    @Test
    fun anAnsweredAuditItemIsSavedAndSent() {
        runBlocking { StubServerFixture.preferences().clearAll() }
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Today's store audit of Kollupitiya (branch 1, layer 4): one item, a mandatory photo
        val tasks = TaskRepository(StubServerFixture.api(), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val server = { runBlocking { tasks.getGeneratedTasks(1L, 4, LocalDate.now().toString()) }.single() }
        val task = server()
        assertEquals("PENDING", task.status)

        val activity = Semantics.hiltActivity() as MainActivity
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            AppNavigation(nav, activity.appErrorManager, activity.syncManager)
        }
        Semantics.waitUntil { runCatching { nav.currentDestination != null }.getOrDefault(false) }
        // The branch list's row (TordaRaBranchesScreen) for Kollupitiya in the store-audit layer's Start flow
        nav.navigate("store_audit_form/4/Store+Audit/Start/1")
        val texts = { Semantics.all(activity).map(Semantics::text) }
        Semantics.waitUntilLaidOut(activity) { task.definition.taskName in texts() && "Submit" in texts() }

        // Without its photo: refused, nothing saved
        Semantics.click(clickable(Semantics.withText(activity, "Submit")))
        Semantics.waitUntil { "At least one photo is mandatory." in texts() }
        assertTrue("At least one photo is mandatory." in texts())
        val outbox = AppDatabase.getInstance(context).submissionStatusDao()
        assertTrue(runBlocking { outbox.getAllPendingSubmissions() }.none { it.taskInstanceOwnerId == task.taskInstanceId })

        // The photo taken and drawn on comes back to the form's entry as the drawing screen hands it back
        val photo = File(context.cacheDir, "audit_shelf.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        nav.currentBackStackEntry!!.savedStateHandle["itemId"] = task.taskInstanceId
        nav.currentBackStackEntry!!.savedStateHandle["photoUri"] = "file://${photo.path}"
        Semantics.waitUntilLaidOut(activity) { "Captured Images" in texts() }
        Semantics.click(clickable(Semantics.withText(activity, "Submit")))
        Semantics.waitUntil { runBlocking { outbox.getAllPendingSubmissions() }.any { it.taskInstanceOwnerId == task.taskInstanceId } }

        // Saved, the submit started the sync service: it sends the completion
        val started = generateSequence { shadowOf(context as Application).nextStartedService }
            .last { it.component?.className == ChecklistSyncForegroundService::class.java.name }
        Robolectric.buildService(ChecklistSyncForegroundService::class.java, started).create().startCommand(0, 1)
        Semantics.waitUntil { server().status == "COMPLETED" }
        assertEquals("COMPLETED", server().status)
    }
}
