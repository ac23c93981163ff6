/*
 * Drives UserSelectViewModel against the in-memory Room database and stub server that
 * SyncTestSetup provides, along with api, preferences, gson, context, manager and today. The first
 * test maps today's fetched instances into Room and loads the item detail. It then completes the
 * checklist with nothing answered, checks that only a completion row is queued and that syncAll
 * leaves the task COMPLETED on the server, and checks that a second submit queues nothing. The
 * second test seeds two pending tasks directly. It shows that a blank new-employee name is
 * refused, then checks one log entry per task with the comment only on the last. The view model's
 * coroutines advance only while await idles the main looper.
 */
package app.userselect

import android.app.Application
import android.os.Looper
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.SyncTestSetup
import app.checklist2.TaskMapper
import app.data.entity.ChecklistLayerEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.repository.TaskRepository
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The grooming checklist through UserSelectViewModel: loaded from Room, answered per employee and
 * completed; the sync sends what it queued to the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserSelectViewModelTest : SyncTestSetup() {
    /**
     * Builds the view model over the same database's DAOs and a TaskRepository on the same api, so
     * whatever it queues is exactly what the sync under test later reads.
     */
    private fun viewModel() = UserSelectViewModel(
        db.taskDao(), TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
        preferences, db.taskDefinitionDao(), db.logEntryStatusDao(), gson, context
    )

    /**
     * Polls up to 200 times, draining the main looper and then sleeping 25 ms each round, so the
     * wait is about 5 s of sleep before it fails naming the step.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(200) {
            // Robolectric's main looper is paused, so the view model's main-dispatcher work runs
            // only when idle drains it here.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun completingTheFetchedSlotWithNoAnswersQueuesOnlyTheCompletionAndTheSyncSendsIt() {
        // The seed's grooming checklist: layer 3 of branch 1, category Female (GroomingChecklistTest completes Male), one whole-day task at 00:00.
        runBlocking {
            // Fetches branch 1, layer 3, from today to today, as the app would, and maps the
            // result to local rows for branch 1.
            val fetched = api.getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 3, today, today)).body()!!.data!!
            val rows = TaskMapper(gson, db.submissionStatusDao()).toLocalEntities(fetched, 1)
            // Writes layers, instances, definitions and submissions in one call, so the view
            // model's Room load sees the whole graph.
            db.taskDao().loadTaskGraph(rows.layers, rows.taskInstances, rows.taskDefinitions, rows.submissions)
        }
        val vm = viewModel()

        // As the user_select_checklist_item_detail destination loads: layer, category, branches.
        vm.loadItemDetail(3, "Female", listOf(1))
        // Both the flat list and the per-user grouping must be filled, since either can arrive
        // first.
        await("the Room load") { vm.tasksFlow.value.isNotEmpty() && vm._tasksByUser.value.isNotEmpty() }
        val task = vm.tasksFlow.value.single()
        assertEquals("Staff uniform and grooming", task.description)
        assertEquals(listOf("00:00"), vm.timeSlots.value.map { it.startTime })
        assertEquals("00:00", vm.selectedSlot.value)
        // With no employee named yet, the grouping holds a single card keyed by the NEW_ITEM_NIC
        // placeholder.
        assertEquals(listOf("NEW_ITEM_NIC"), vm._tasksByUser.value.keys.map { it.nic })

        // "No Grooming Issues": nothing answered, so no log entry; the task's completion is queued.
        vm.submitChecklist()
        // Waiting for both SuccessResult and the cleared flag ensures the queued rows are written
        // before the DAOs are read below.
        await("the local save") { vm.submitState.value is SuccessResult && !vm.isSubmitting.value }
        // No answers were given, so the log entry table stays empty.
        assertTrue(runBlocking { db.logEntryStatusDao().getAllPendingLogEntries() }.isEmpty())
        val completion = runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }.single()
        assertEquals(task.taskInstanceId, completion.taskInstanceOwnerId)
        assertEquals(ChecklistItemStatus.completed, vm.tasksFlow.value.single().status)
        // The save asks for the sync foreground service; Robolectric only records started
        // services, so syncAll is called by hand below instead.
        assertEquals(ChecklistSyncForegroundService::class.java.name,
            shadowOf(context as Application).nextStartedService.component!!.className)

        // The fixture's manager stands in for the service, and assertTrue needs it to report
        // success.
        assertTrue(runBlocking { manager.syncAll(today) })
        val onServer = runBlocking {
            api.getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 3, today, today)).body()!!.data!!
        }.single { it.taskInstanceId == task.taskInstanceId }
        assertEquals("COMPLETED", onServer.status)

        // Completing again finds nothing pending and queues nothing more.
        vm.submitChecklist()
        // Only the flag is awaited, because the result state of this second submit is not checked.
        await("the second submit") { !vm.isSubmitting.value }
        // The sync emptied the pending table, and this second submit must not refill it.
        assertTrue(runBlocking { db.submissionStatusDao().getAllPendingSubmissions() }.isEmpty())
    }

    @Test
    fun aNewEmployeesAnswersAreQueuedAsOneLogEntryPerPendingTaskWithTheCommentOnTheLast() {
        // Two grooming tasks at 09:00 in branch 100, pending.
        runBlocking {
            // A daily rule whose time list holds 09:00, the same start time as both seeded
            // instances.
            val recurrence = RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"09:00\"]"))
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(30, "Grooming")),
                listOf(TaskEntity("g1", 1, 1, "09:00", "PENDING", false, 30, 100, null, null, ""),
                    TaskEntity("g2", 1, 2, "09:00", "PENDING", false, 30, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 30, "Uniform", "Male", "NONE", null, false, false, 1, recurrence, null),
                    TaskDefinitionEntity(2, 30, "Hair", "Male", "NONE", null, false, false, 2, recurrence, null)),
                emptyList()
            )
        }
        val vm = viewModel()
        vm.loadItemDetail(30, "Male", listOf(100))
        // Waits until the single card holds both tasks g1 and g2.
        await("the Room load") { vm._tasksByUser.value.values.singleOrNull()?.size == 2 }

        // Without the new employee's name nothing is queued.
        vm.yesNoSelectionsFlow.value = mapOf("NEW_ITEM_NIC" to mapOf("attendance_id" to "YES", "hair_key" to "NO"))
        // submitConsolidated suspends, so it is called under runBlocking instead of being awaited
        // through the looper.
        runBlocking { vm.submitConsolidated("NEW_ITEM_NIC") }
        // The cast makes the test fail if anything other than ErrorResult was set.
        assertEquals("Target employee name cannot be blank", (vm.submitState.value as ErrorResult).message)

        vm.updateNewUserName("Nimal")
        vm.updateComment("NEW_ITEM_NIC", "Untidy hair")
        // With the name and the comment set, the same key now submits.
        runBlocking { vm.submitConsolidated("NEW_ITEM_NIC") }
        // The employee's answers were cleared and the log entries stored, so the card shows done.
        await("the reload") { vm._tasksByUser.value.filterKeys { it.firstName == "Nimal" }.values.singleOrNull()?.all { it.isCompleted } == true }

        assertTrue(vm.submitState.value is SuccessResult)
        val queued = runBlocking { db.logEntryStatusDao().getAllPendingLogEntries() }
        // One entry per pending task, in g1 then g2 order, and each carries the typed name as
        // targetEmployeeNic.
        assertEquals(listOf("g1", "g2"), queued.map { it.taskInstanceOwnerId })
        assertEquals(listOf("Nimal", "Nimal"), queued.map { it.targetEmployeeNic })
        val payloads = queued.map { gson.fromJson(it.submissionData, Map::class.java) }
        // Only the last payload has a comment; the first has no such key, so get yields null.
        assertEquals(listOf(null, "Untidy hair"), payloads.map { it["comment"] })
        // The answers are stored in lower case, with "YES" becoming "yes" and "NO" becoming "no".
        // Gson decodes the nested object as a Map, so it compares with mapOf.
        assertEquals(mapOf("attendance_id" to "yes", "hair_key" to "no"), payloads.last()["dynamicFields"])
        // Successful submission clears this employee's selections.
        assertTrue(vm.yesNoSelectionsFlow.value.isEmpty())
    }
}
