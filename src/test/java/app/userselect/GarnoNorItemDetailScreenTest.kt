/*
 * Seeds Room with layer 30 "Grooming", two PENDING tasks in the 09:00 slot, and their two
 * definitions. UserSelectViewModel is built over the local DAOs and a Retrofit client that is
 * never called. GarnoNorItemDetailScreen is composed for that layer with the value 100. The test
 * presses "No Grooming Issues" and confirms in the dialog, then waits for the success dialog. It
 * checks that submitState is a SuccessResult and that both tasks are queued as pending submissions
 * in order.
 */
package app.userselect

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.checklist2.SuccessResult
import app.checklist2.ToggleState
import app.data.entity.ChecklistLayerEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.viewmodel.DashboardViewModel
import app.viewmodel.EnvironmentViewModel
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
import app.compose.DialogSemantics
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import environment.AppEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The grooming checklist screen: its header shows the slot, and "No Grooming Issues", confirmed, completes the slot's tasks. */
@RunWith(RobolectricTestRunner::class)
class GarnoNorItemDetailScreenTest {
    /**
     * The Robolectric application context serves Room, the preferences repository and the view
     * model.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty in-memory
     * database, which close() releases afterwards.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    /**
     * This runs even when an assertion fails, so the database is always released.
     */
    @After
    fun close() = db.close()

    @Test
    fun confirmingNoGroomingIssuesCompletesTheSlotsTasks() {
        runBlocking {
            // One recurrence object is shared by both definitions, and its last argument lists the
            // single slot "09:00" as a JSON array string.
            val recurrence = RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"09:00\"]"))
            // Layers, tasks and definitions are loaded in one call, with an empty last list. Both
            // tasks carry layer 30 and the value 100, which match the arguments the screen
            // receives.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(30, "Grooming")),
                listOf(TaskEntity("g1", 1, 1, "09:00", "PENDING", false, 30, 100, null, null, ""),
                    TaskEntity("g2", 1, 2, "09:00", "PENDING", false, 30, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 30, "Uniform", "Male", "NONE", null, false, false, 1, recurrence, null),
                    TaskDefinitionEntity(2, 30, "Hair", "Male", "NONE", null, false, false, 2, recurrence, null)),
                emptyList()
            )
        }
        // Only the local side is used; this client is never called.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        // The view model receives the task DAO, a repository over the same database, preferences,
        // the definition and log DAOs, Gson and the context. Its submitState is read at the end.
        val vm = UserSelectViewModel(
            db.taskDao(), TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
            UserPreferencesRepository(context), db.taskDefinitionDao(), db.logEntryStatusDao(), Gson(), context
        )
        val activity = Semantics.hiltActivity()
        val nav = NavHostController(activity).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        // The dashboard view model is built over a preferences repository on the same context.
        val dashboard = DashboardViewModel(UserPreferencesRepository(context), ShowState())
        // As the user_select_checklist_item_detail destination composes it.
        activity.setContent {
            // "Male" matches the definitions' gender field, and listOf(100) matches the tasks'
            // value 100.
            GarnoNorItemDetailScreen(nav, 30, "Grooming+Checklist", "Male", vm, dashboard, listOf(100), "", ToggleState())
        }

        val texts = { Semantics.all(activity).map(Semantics::text) }
        // The test waits for both the button and "0/1", so the click does not happen before the
        // screen has loaded the seeded tasks.
        Semantics.waitUntil { "NO GROOMING ISSUES" in texts() && "0/1" in texts() }
        Semantics.click(Semantics.withText(activity, "NO GROOMING ISSUES"))
        // Any exception from reading the dialogs counts as no texts, so waitUntil keeps polling
        // until a dialog is up.
        val dialogTexts = { runCatching { DialogSemantics.all().map(DialogSemantics::text) }.getOrDefault(emptyList()) }
        Semantics.waitUntil { dialogTexts().any { it.contains("without any grooming issue") } }
        // The comparison ignores case, so "Yes" matches however the button renders it.
        DialogSemantics.click(DialogSemantics.all().first { DialogSemantics.text(it).equals("Yes", ignoreCase = true) })
        // The success message appears in a second dialog only after the submission completes.
        Semantics.waitUntil { "Task submitted successfully!" in dialogTexts() }
        assertTrue("Task submitted successfully!" in dialogTexts())

        assertEquals(true, vm.submitState.value is SuccessResult)
        val queued = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }
        // Comparing lists checks both that g1 and g2 are queued and that they are queued in that
        // order.
        assertEquals(listOf("g1", "g2"), queued.map { it.taskInstanceOwnerId })
    }
}
