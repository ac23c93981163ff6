package app.userselect

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The grooming checklist by taps: a Staff user opens the Grooming layer's Male row, names an employee, answers, completes; the sync takes the completion to the server. */
@RunWith(RobolectricTestRunner::class)
class GroomingChecklistTest {
    @Test
    fun aStaffUserCompletesTheMaleGroomingChecklistAndTheSyncTakesItToTheServer() {
        val activity = Semantics.logInFromStart("199503030003")
        Semantics.runStartedSyncService()
        fun shows(s: String) = Semantics.all(activity).any { Semantics.text(it) == s }

        Semantics.click(Semantics.withText(activity, "Checklists"))
        Semantics.waitUntilLaidOut(activity) { shows("Grooming Checklist") }
        Semantics.click(Semantics.withText(activity, "Grooming Checklist"))
        Semantics.waitUntilLaidOut(activity) { shows("Male") }
        Semantics.click(Semantics.withText(activity, "Male"))
        Semantics.waitUntilLaidOut(activity) { shows("Employee name") }

        val name = Semantics.all(activity).first { it.config.contains(SemanticsActions.SetText) }
        name.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Nimal"))
        Semantics.waitUntil { Semantics.all(activity).count { Semantics.text(it) == "YES" } == 2 }
        Semantics.all(activity).filter { Semantics.text(it) == "YES" }.forEach(Semantics::click)
        Semantics.waitUntil { shows("Complete") || shows("No Grooming Issues") }
        Semantics.click(Semantics.all(activity).first { Semantics.text(it) == "Complete" || Semantics.text(it) == "No Grooming Issues" })
        Semantics.waitUntil { shows("Yes") }
        Semantics.click(Semantics.withText(activity, "Yes"))

        // The local save starts the sync service again; Android runs it.
        val db = AppDatabase.getInstance(activity)
        Semantics.waitUntil { runBlocking { db.taskDao().queryTasksByBranch(3, "Male", listOf(1)) }.single().task.status == "COMPLETED" }
        Semantics.runStartedSyncService()

        val server = runBlocking {
            StubServerFixture.apiAs("199503030003").getTasksByBranches(GetTasksByBranchesRequest(listOf(1), LocalDate.now().toString(), 3, "Male"))
        }.body()!!.data!!.tasks.single()
        assertEquals("COMPLETED", server.status)
        assertEquals("Nimal", server.submissions.single().submittedBy?.firstName ?: server.submissions.single().toString())
        assertEquals("COMPLETED", runBlocking { db.taskDao().queryTasksByBranch(3, "Male", listOf(1)) }.single().task.status)
    }
}
