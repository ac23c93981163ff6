/*
 * Exercises the Room task DAO against a file-named database that is opened before each test and
 * closed after it. loadTaskGraph writes layers, tasks, definitions and submissions in one call,
 * and queryTasksByBranch, observeTables and getDistinctCategories read them back. The other tests
 * check three things: deleting layers takes their tasks with them, a failing graph write through
 * either the plain or the chunked loader leaves earlier rows as they were, and
 * AppDatabase.getInstance opens a database file left at version 1.
 */
package app.checklist

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskDaoTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        val context: Context = ApplicationProvider.getApplicationContext()
        db = Room.databaseBuilder(context, AppDatabase::class.java, "task-dao-test.db").build()
    }

    @After
    fun close() = db.close()

    /**
     * Every definition is in layer 7 with one mandatory photo input and a daily recurrence, and
     * only id, category and orderNum vary; the later assertEquals compares a stored definition
     * with a freshly built definition(1, "Cash", 1).
     */
    private fun definition(id: Int, category: String, order: Int) = TaskDefinitionEntity(
        id, 7, "Task $id", category, "NONE",
        listOf(InputTypeEntity("Photo", true, null, null, 2, "PHOTO")),
        false, true, order,
        RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-08-14T18:30:00.000Z", 240, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"13:00\"]")),
        listOf("guide.png")
    )

    /**
     * Every task is in layer 7 at 09:00 with status PENDING; only its id, definition and branch
     * vary.
     */
    private fun task(id: String, definitionId: Int, branchId: Int) =
        TaskEntity(id, 1, definitionId, "09:00", "PENDING", false, 7, branchId, null, null, "")

    @Test
    fun taskGraphIsStoredAndReadBackByBranchAndLayer() = runBlocking {
        val dao = db.taskDao()
        // Definition 1 is passed twice and after definition 2, so the read-back checks that the
        // duplicate does not make the write fail or repeat rows, and that order comes from
        // orderNum.
        dao.loadTaskGraph(
            listOf(ChecklistLayerEntity(7, "Daily")),
            listOf(task("t1", 1, 100), task("t2", 2, 100), task("t3", 1, 200)),
            listOf(definition(2, "Floor", 2), definition(1, "Cash", 1), definition(1, "Cash", 1)),
            listOf(SubmissionEntity(0, 55, "t1", "COMPLETION", "true", "2025-08-14T10:00:00.000Z", "Ann", "{\"completed\":true}"))
        )

        // The arguments are layer id, optional category (null for all) and branch ids; branch 100
        // holds t1 and t2, while t3 is in branch 200.
        val branch100 = dao.queryTasksByBranch(7, null, listOf(100))
        // Ordered by the definitions' orderNum, not by insert order.
        assertEquals(listOf("t1", "t2"), branch100.map { it.task.taskInstanceId })
        val first = branch100[0]
        assertEquals(definition(1, "Cash", 1), first.definition)
        assertEquals(listOf("Ann"), first.submissions.map { it.submittedUserFirstName })
        // t2 has no submission, so its list is empty rather than missing.
        assertEquals(emptyList<SubmissionEntity>(), branch100[1].submissions)

        // Across both branches, the Floor filter matches only definition 2 (t2), and the Cash
        // filter matches definition 1 (t1 and t3).
        assertEquals(listOf("t2"), dao.queryTasksByBranch(7, "Floor", listOf(100, 200)).map { it.task.taskInstanceId })
        assertEquals(listOf("t1", "t3"), dao.queryTasksByBranch(7, "Cash", listOf(100, 200)).map { it.task.taskInstanceId })
        // Layer 8 was never written, so the query yields an empty list.
        assertEquals(emptyList<Any>(), dao.queryTasksByBranch(8, null, listOf(100)))
        assertEquals(listOf(7), dao.observeTables().first().map { it.layer.layerId })
        // Sorted, so only the set of distinct categories is checked, not the DAO's order.
        assertEquals(listOf("Cash", "Floor"), dao.getDistinctCategories(7).sorted())
    }

    @Test
    fun deletingALayerCascadesToItsTasksAndSubmissions() = runBlocking {
        val dao = db.taskDao()
        dao.loadTaskGraph(
            listOf(ChecklistLayerEntity(7, "Daily")),
            listOf(task("t1", 1, 100)),
            listOf(definition(1, "Cash", 1)),
            listOf(SubmissionEntity(0, null, "t1", "COMPLETION", "true", null, null, null))
        )
        dao.deleteAllChecklistLayers()
        // After all layers are deleted, no task of layer 7 comes back, even though tasks were
        // never deleted directly.
        assertEquals(emptyList<Any>(), dao.queryTasksByBranch(7, null, listOf(100)))
        db.clearAllTablesSuspending()
        // Once every table is cleared, the test expects insertSubmission("t1") to return null.
        assertNull(db.submissionStatusDao().insertSubmission("t1"))
    }

    @Test
    fun aGraphWriteThatFailsLeavesRoomAsItWas() = runBlocking {
        val dao = db.taskDao()
        // This first graph (layer 7, t1, Cash) is the state both failing writes must leave
        // untouched.
        dao.loadTaskGraph(listOf(ChecklistLayerEntity(7, "Daily")), listOf(task("t1", 1, 100)), listOf(definition(1, "Cash", 1)), emptyList())
        // Task t2's definition 9 is not in the graph: its insert fails after the deletes and the other inserts
        val bad = listOf(task("t2", 9, 100))
        // runCatching turns the thrown error into a failed Result; the chunked and the plain
        // loader must each report failure for the same bad graph.
        assertTrue(runCatching { dao.loadTaskGraphInChunks(listOf(ChecklistLayerEntity(8, "Weekly")), bad, listOf(definition(2, "Floor", 2)), emptyList()) }.isFailure)
        assertTrue(runCatching { dao.loadTaskGraph(listOf(ChecklistLayerEntity(8, "Weekly")), bad, listOf(definition(2, "Floor", 2)), emptyList()) }.isFailure)
        // All three read paths confirm that layer 7, t1 and the Cash category are still present
        // and that layer 8 was not kept.
        assertEquals(listOf("t1"), dao.queryTasksByBranch(7, null, listOf(100)).map { it.task.taskInstanceId })
        assertEquals(listOf("Cash"), dao.getDistinctCategories(7))
        assertEquals(listOf(7), dao.observeTables().first().map { it.layer.layerId })
    }

    @Test
    fun anAppDatabaseLeftAtVersion1OpensInsteadOfCrashing() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Creates the file getInstance uses, named app_database, with a bare tasks table and
        // user_version set to 1 through SQLite directly, so Room meets an old schema.
        val file = context.getDatabasePath("app_database").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE tasks (id TEXT PRIMARY KEY)"); it.version = 1 }
        // Clears the private static instance field by reflection, so getInstance builds a new
        // database over that file instead of returning a cached one.
        val instance = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        instance.set(null, null)
        val appDb = AppDatabase.getInstance(context)
        try {
            // An empty category list shows the DAO query ran on a usable schema.
            assertEquals(emptyList<String>(), appDb.taskDao().getDistinctCategories(7))
        } finally {
            appDb.close()
            // Clearing the field again stops later getInstance callers from receiving this closed
            // database.
            instance.set(null, null)
        }
    }
}
