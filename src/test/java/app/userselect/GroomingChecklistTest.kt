package app.userselect

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.checklist2.DateUtils
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The grooming checklist by taps: a Staff user opens the Grooming layer's Male row, answers, is refused without a name, names the employee, answers again, completes; the sync takes the answers and the completion to the server. */
@RunWith(RobolectricTestRunner::class)
class GroomingChecklistTest {
    @Test
    fun aStaffUserCompletesTheMaleGroomingChecklistAndTheSyncTakesItToTheServer() {
        val activity = Semantics.logInFromStart("199503030003")
        Semantics.runStartedSyncService()
        fun shows(s: String) = Semantics.all(activity).any { Semantics.text(it) == s }

        Semantics.openMainMenu(activity, "Grooming Checklist")
        Semantics.click(Semantics.withText(activity, "Grooming Checklist"))
        Semantics.waitUntilLaidOut(activity) { shows("Male") }
        Semantics.click(Semantics.withText(activity, "Male"))
        // The new employee's row: its name field.
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { it.config.contains(SemanticsActions.SetText) } }
        val name = Semantics.all(activity).firstOrNull { it.config.contains(SemanticsActions.SetText) }
            ?: error("no name field in ${Semantics.all(activity).map(Semantics::text)}")
        Semantics.waitUntil { Semantics.all(activity).count { Semantics.text(it) == "YES" } == 2 }
        Semantics.click(Semantics.all(activity).first { Semantics.text(it) == "YES" })
        // The card's button: "Complete" once an answer is in, else "No Grooming Issues" (drawn in capitals); then the dialog's Yes.
        val dialogTexts = { runCatching { DialogSemantics.all().map(DialogSemantics::text) }.getOrDefault(emptyList()) }
        fun dialogClick(s: String) {
            Semantics.waitUntil { dialogTexts().any { it.equals(s, ignoreCase = true) } }
            DialogSemantics.click(DialogSemantics.all().first { DialogSemantics.text(it).equals(s, ignoreCase = true) })
        }
        fun submit() {
            val button = { Semantics.all(activity).firstOrNull { Semantics.text(it).uppercase() in setOf("COMPLETE", "NO GROOMING ISSUES") } }
            Semantics.waitUntil { button() != null }
            Semantics.click(button() ?: error("no submit button in ${Semantics.all(activity).map(Semantics::text)}"))
            dialogClick("Yes")
        }
        // Without the employee's name the screen gives its message and completes nothing.
        submit()
        Semantics.waitUntil { "Target employee name cannot be blank" in dialogTexts() }
        assertTrue(dialogTexts().toString(), "Target employee name cannot be blank" in dialogTexts())
        dialogClick("OK")
        name.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Nimal"))
        Semantics.click(Semantics.all(activity).filter { Semantics.text(it) == "YES" }[1])
        submit()

        // The local save starts the sync service again; Android runs it.
        val db = AppDatabase.getInstance(activity)
        Semantics.waitUntil { runBlocking { db.taskDao().queryTasksByBranch(3, "Male", listOf(1)) }.single().task.status == "COMPLETED" }
        Semantics.runStartedSyncService()

        val server = runBlocking {
            StubServerFixture.apiAs("199503030003").getTasksByBranches(GetTasksByBranchesRequest(listOf(1), DateUtils.todayOrDefault(null), 3, "Male"))
        }.body()!!.data!!.tasks.single()
        assertEquals("COMPLETED", server.status)
        // The employee's answers went as a log entry naming the employee.
        assertTrue(com.google.gson.Gson().toJson(server.submissions), com.google.gson.Gson().toJson(server.submissions).contains("Nimal"))
        // The answers given before the name was typed are held with it.
        val held = StubServerFixture.task(server.taskInstanceId).toString()
        assertTrue(held, "\"attendance_id\":\"yes\"" in held && "\"yes_no\":\"yes\"" in held)
        assertEquals("COMPLETED", runBlocking { db.taskDao().queryTasksByBranch(3, "Male", listOf(1)) }.single().task.status)
    }
}
