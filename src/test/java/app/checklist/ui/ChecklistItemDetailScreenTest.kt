/*
 * Drives the checklist item detail screen under Robolectric with a Room database and a Retrofit
 * client that is never called, reading the composed UI through the Semantics and DialogSemantics
 * helpers. Each test writes a layer-7 task graph into Room first. showLayer7Opening then builds
 * the view model and sets the screen as the activity content. After that, the test waits on drawn
 * text or on view-model state before each step. The three tests cover completing an item (answer,
 * comment, Done, then a pending submission and a started sync service), switching slots with the
 * chips, and sub-category grouping with item numbering.
 */
package app.checklist.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.compose.DialogSemantics
import app.data.entity.ChecklistLayerEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import elmemex.coolplanet.data.dto.UserDto
import app.data.repository.ImageUploadRepository
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.viewmodel.DashboardViewModel
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.GroupDto
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import sync.SyncStatus2

/**
 * Completing an item through the item screen as its destination draws it: a supervisor answers Yes,
 * writes a comment and taps Done; the item is saved locally pending sync and the sync service starts.
 */
@RunWith(AndroidJUnit4::class)
class ChecklistItemDetailScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Made per test instance; close() closes it and clears the stored preferences, so a saved user
     * does not carry into the next test.
     */
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "checklist-item-screen-test.db").build()

    @After
    fun close() {
        db.close()
        // This is the same preferences store that showLayer7Opening passes to both view models and
        // where the first test saves the signed-in user.
        runBlocking { StubServerFixture.preferences().clearAll() }
    }

    /** The item screen of layer 7's "Opening" in branch 100, as the checklist_item_detail destination draws it. */
    private fun showLayer7Opening(): Pair<ChecklistItemDetailViewModel, ComponentActivity> {
        // Only the local side is used; this client is never called.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        val prefs = StubServerFixture.preferences()
        // The view model and the TaskRepository share this database's DAOs, so a submission saved
        // through the screen shows up in the test's own submissionStatusDao queries.
        val vm = ChecklistItemDetailViewModel(
            db.taskDao(), db.submissionStatusDao(),
            TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
            ImageUploadRepository(db.imageUploadDao()), prefs, context, Gson()
        )
        val activity = Semantics.hiltActivity()
        activity.setContent {
            // Layer 7, category "Opening" and branch 100 given here must match the graph each test
            // loads, or the screen has no items to draw.
            ChecklistItemDetailScreen(
                rememberNavController(), 7, "Daily", "Daily", "Opening", null, {}, vm, DashboardViewModel(prefs, ShowState()),
                listOf(100), "2025-06-02", ToggleState(), "Colombo 01"
            )
        }
        // Returned as a pair, so tests can check view-model state as well as drawn semantics.
        return vm to activity
    }

    @Test
    fun aSupervisorCompletesAnItemWithAnAnswerAndAComment() {
        runBlocking {
            // Layer 7, category "Opening", one task at 00:00 in branch 100 (a slot that has begun at any hour: a
            // future slot shows no inputs): a mandatory Yes/No, a comment, Done.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "00:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Shutters open", "Opening", "NONE",
                    listOf(InputTypeEntity("Open?", true, null, "yes_no", null, "YES_NO"),
                        InputTypeEntity("Comment", false, null, "comment", null, "TEXT"),
                        InputTypeEntity("Done", true, null, "done", null, "DONE")),
                    false, false, 1,
                    RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"00:00\"]")),
                    null)),
                emptyList()
            )
            // The signed-in supervisor, stored as the app stores him: his groups are the cards' role.
            StubServerFixture.preferences().saveUser(UserDto("199202020002", "ACTIVE", "Sam", "Perera", null, null, null,
                listOf(GroupDto(4, "Floor Supervisor", emptyList())), null, null, null, null))
        }
        // Built only after the graph and the user are stored, so its first load already sees them.
        val (vm, activity) = showLayer7Opening()
        // Each call advances frames, runs the main looper for 100 ms of virtual time and forces a
        // layout before collecting every node's text, so each read reflects the latest
        // composition.
        val texts = {
            Semantics.kickFrames()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Semantics.root(activity).measureAndLayoutForTest()
            Semantics.all(activity).map { Semantics.text(it) }
        }
        // Waits until both the title and the Done input are drawn; each texts() call in the
        // condition also pumps the UI once more.
        Semantics.waitUntil { texts().any { it.contains("Shutters open") } && texts().contains("Done") }

        Semantics.click(Semantics.withText(activity, "Yes"))
        // The Yes tap is confirmed through the view model: the single item's yesNoSelection must
        // become "YES".
        Semantics.waitUntil { vm.filteredItems.value.single().yesNoSelection == "YES" }
        Semantics.click(Semantics.withText(activity, "Comment"))
        // Tapping Comment opens a dialog; DialogSemantics.all may throw before the dialog exists,
        // so runCatching treats that as "not yet".
        Semantics.waitUntil { runCatching { DialogSemantics.all().any { it.config.contains(SemanticsActions.SetText) } }.getOrDefault(false) }
        // Text is entered by invoking the field's SetText semantics action directly, not by typing
        // keys.
        DialogSemantics.all().first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Shutter 2 sticks"))
        // Called only for its side effect: frames and layout run so the dialog holds the new text
        // before SUBMIT is tapped.
        texts()
        DialogSemantics.click(DialogSemantics.clickable("SUBMIT"))
        // SUBMIT must store the comment on the item in the view model before Done is tapped.
        Semantics.waitUntil { vm.filteredItems.value.single().comment == "Shutter 2 sticks" }

        Semantics.click(Semantics.withText(activity, "Done"))
        // The save reaches Room asynchronously, so the test polls the pending list instead of
        // asserting right after the click.
        Semantics.waitUntil { runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }.isNotEmpty() }

        // single() also asserts that exactly one submission is pending.
        val pending = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }.single()
        assertEquals("t1", pending.taskInstanceOwnerId)
        assertEquals(SyncStatus2.PENDING_SYNC, pending.syncStatus)
        // The stored JSON is checked by substring for the answer as "value":"YES" and for the
        // comment text; the data itself is the failure message.
        assertTrue(pending.submissionData!!, pending.submissionData!!.contains("\"value\":\"YES\""))
        assertTrue(pending.submissionData!!, pending.submissionData!!.contains("Shutter 2 sticks"))
        // Handed to sync: the sync service is started.
        // (It starts just after the local save.)
        val started = ArrayList<String?>()
        Semantics.waitUntil {
            // nextStartedService hands out one recorded start per call and null when none remain.
            // generateSequence stops at that null, and mapTo keeps every class name seen across
            // polls in started.
            generateSequence { shadowOf(context as Application).nextStartedService }.mapTo(started) { it.component?.className }
            ChecklistSyncForegroundService::class.java.name in started
        }
        // Repeats the condition with started as its message, so a failure lists the services that
        // were seen.
        assertTrue(started.toString(), ChecklistSyncForegroundService::class.java.name in started)
        // A final idle drains main-looper work left by the save or the service start before
        // close() runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSlotChipsShowTheSlotsAndATapSelectsAnother() {
        runBlocking {
            // Two slots of layer 7 in branch 100: 09:00 and 14:00, one task each.
            val rec = RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"09:00\",\"14:00\"]"))
            // Definition 2's category is Midday, not the screen's Opening, yet the test still
            // expects chips for both the 09:00 and the 14:00 slot.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "09:00", "PENDING", false, 7, 100, null, null, ""),
                    TaskEntity("t2", 2, 1, "14:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Shutters open", "Opening", "NONE", listOf(InputTypeEntity("Done", true, null, "done", null, "DONE")), false, false, 1, rec, null),
                    TaskDefinitionEntity(2, 7, "Floor mopped", "Midday", "NONE", listOf(InputTypeEntity("Done", true, null, "done", null, "DONE")), false, false, 1, rec, null)),
                emptyList()
            )
        }
        val (vm, activity) = showLayer7Opening()
        // Matches by prefix, so a chip whose label holds more than the time still counts.
        val chip = { t: String -> Semantics.all(activity).firstOrNull { Semantics.text(it).startsWith(t) } }
        Semantics.waitUntilLaidOut(activity) {
            // The condition also needs a selected slot, so the test goes on only once the view
            // model has chosen one.
            chip("09:00") != null && chip("14:00") != null && vm.selectedTimeSlotState.value != null
        }
        // The current slot is the selected one; a tap on the other chip selects that slot.
        val current = vm.selectedTimeSlotState.value!!
        // The test does not fix which slot starts selected, so the target is whichever of the two
        // is not selected.
        val other = if (current == "09:00") "14:00" else "09:00"
        Semantics.click(chip(other)!!)
        // The tap is confirmed through the view model's selected slot, not through the drawn chip.
        Semantics.waitUntil { vm.selectedTimeSlotState.value == other }
        assertEquals(other, vm.selectedTimeSlotState.value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A slot with one item in sub-category "Tills" and two without: the "Tills" header, then the two flat, numbered as shown. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // the header and all three items on screen
    fun aSubCategoryHeaderShowsAndTheFlatItemsAreNumberedAfterIt() {
        runBlocking {
            // A single 00:00 slot, which has begun at any hour, so all three items are shown with
            // their inputs.
            val rec = RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"00:00\"]"))
            val done = listOf(InputTypeEntity("Done", true, null, "done", null, "DONE"))
            // Definitions 1 and 2 carry sub-category NONE with orderNum 1 and 2, and definition 3
            // is in Tills with orderNum 3; even so, the expected numbering puts Float counted
            // first.
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "00:00", "PENDING", false, 7, 100, null, null, ""),
                    TaskEntity("t2", 1, 2, "00:00", "PENDING", false, 7, 100, null, null, ""),
                    TaskEntity("t3", 1, 3, "00:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Shutters open", "Opening", "NONE", done, false, false, 1, rec, null),
                    TaskDefinitionEntity(2, 7, "Floor mopped", "Opening", "NONE", done, false, false, 2, rec, null),
                    TaskDefinitionEntity(3, 7, "Float counted", "Opening", "Tills", done, false, false, 3, rec, null)),
                emptyList()
            )
        }
        val (_, activity) = showLayer7Opening()
        val texts = { Semantics.all(activity).map(Semantics::text) }
        // Waits for all three titles at once; the tall screen from the qualifiers keeps them in
        // the tree together.
        Semantics.waitUntilLaidOut(activity) { listOf("Float counted", "Shutters open", "Floor mopped").all { it in texts() } }
        // endsWith lets the header text carry something before Tills.
        assertTrue(texts().toString(), texts().any { it.endsWith("Tills") })
        // windowed(2) checks that each number node is directly followed by its title node: 1.
        // Float counted, 2. Shutters open, 3. Floor mopped.
        assertTrue(texts().toString(), texts().windowed(2).any { it == listOf("1.", "Float counted") })
        assertTrue(texts().toString(), texts().windowed(2).any { it == listOf("2.", "Shutters open") })
        assertTrue(texts().toString(), texts().windowed(2).any { it == listOf("3.", "Floor mopped") })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
