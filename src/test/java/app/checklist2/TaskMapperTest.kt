/*
 * Feeds server task JSON through TaskMapper into Room and back out as checklist items, checking
 * that status, definition fields and history survive the round trip. Gson parses the tasks, and
 * toLocalEntities splits them into layers, instances, definitions and submissions, which
 * loadTaskGraph stores. They are queried by branch and mapped again by mapTaskInstance. One local
 * outgoing submission is added to show that queued work changes an item's status.
 */
package app.checklist2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.entity.LocalOutgoingSubmission
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskMapperTest {
    private lateinit var db: AppDatabase
    private val gson = Gson()

    @Before
    fun open() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // A named, file-backed database rather than an in-memory one; it is closed after each
        // test.
        db = Room.databaseBuilder(context, AppDatabase::class.java, "task-mapper-test.db").build()
    }

    @After
    fun close() = db.close()

    /**
     * One task instance of branch 3, layer 1. definitionId fills its task id, name, order and
     * guide image, and each task has a single PHOTO input needing two photos and a 240-minute
     * recurrence.
     */
    private fun task(id: String, definitionId: Int, status: String, submissions: String = "[]") = """
        {"taskInstanceId":"$id","instanceId":1,"taskDefinitionId":$definitionId,"scheduledTime":"09:00","status":"$status",
         "isLocked":false,"completedBy":null,"submissions":$submissions,
         "checklistInstance":{"instanceId":1,"branchId":3,"date":"2025-08-14","status":"PENDING","layerName":"Opening Checklist"},
         "definition":{"taskId":$definitionId,"layerId":1,"taskName":"Task $definitionId","category":{"categoryId":1,"name":"Hygiene"},
           "subCategory":"NONE","requiresApproval":false,"lockWhenOverdue":false,"order":$definitionId,"guideImages":["g$definitionId.png"],
           "inputType":[{"label":"Photo","isMandatory":true,"options":null,"key":"photo","minCount":2,"type":"PHOTO"}],
           "recurrence":{"isRecurring":true,"rruleString":"RRULE:FREQ=DAILY","startDateTime":"2025-01-01T00:00:00.000Z","durationMinutes":240,
             "recurrenceDetails":{"byweekday":[],"frequency":"daily","bymonthday":[],"specificTimes":["09:00"]}}}}
    """

    @Test
    fun apiTasksStoredLocallyMapBackToChecklistItemsWithTheirState() = runBlocking {
        val json = "[" + listOf(
            task("a", 1, "PENDING"),
            task("b", 2, "PENDING", """[{"submissionId":9,"inputType":"COMPLETION","value":"true","submittedAt":"2025-08-14T10:00:00.000Z",
                 "submissionData":{"completed":true,"comment":"done","images":["x.jpg","x.jpg"]},"submittedBy":{"firstName":"Ann","groups":[]}}]"""),
            task("c", 3, "AWAITING_APPROVAL"),
            task("d", 4, "PENDING")
        ).joinToString(",") + "]"
        val apiTasks: List<Task> = gson.fromJson(json, object : TypeToken<List<Task>>() {}.type)
        val mapper = TaskMapper(gson, db.submissionStatusDao())

        // 3 is the branch id the rows are stored under, matching the branchId in the JSON's
        // checklistInstance.
        val entities = mapper.toLocalEntities(apiTasks, 3)
        db.taskDao().loadTaskGraph(entities.layers, entities.taskInstances, entities.taskDefinitions, entities.submissions)
        // A completion queued on the device counts before the server has it.
        db.submissionStatusDao().insertSubmission(LocalOutgoingSubmission(taskInstanceOwnerId = "d", submissionData = gson.toJson(mapOf("completed" to true))))

        // Layer 1, no category filter, branch 3: all four tasks come back, each mapped with the
        // other two arguments null.
        val items = db.taskDao().queryTasksByBranch(1, null, listOf(3)).map { mapper.mapTaskInstance(null, it, null)!! }

        assertEquals(listOf("a", "b", "c", "d"), items.map { it.taskInstanceId })
        // b is PENDING on the server but has a completed submission, c maps to ApprovalPending,
        // and d becomes Completed only through the queued local row.
        assertEquals(listOf(ChecklistItemStatus.Pending, ChecklistItemStatus.Completed, ChecklistItemStatus.ApprovalPending, ChecklistItemStatus.Completed), items.map { it.status })
        val b = items[1]
        assertEquals("Task 2", b.description)
        assertEquals("Hygiene", b.category)
        assertEquals(240, b.durationMinutes)
        assertEquals(2, b.inputTypeDefinition.single().minCount)
        assertEquals(listOf("g2.png"), b.guideImages)
        assertEquals("done", b.comment)
        // The submission time 10:00Z plus five and a half hours gives 03:30 PM.
        assertEquals(listOf("2025-Aug-14 03:30 PM - Closed"), b.historicalSubmissions.map { it.title })
        // The x.jpg listed twice in the submission's images appears once.
        assertEquals(listOf("x.jpg"), b.historicalSubmissions.single().photoUrls)
        // The layer row stored from the checklistInstance keeps its layer name.
        assertEquals("Opening Checklist", db.taskDao().observeTables().first().single().layer.layerName)
    }
}
