package app.ui.tordara

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.checklist2.DateUtils
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.TaskCreationRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A manager, by taps from the start: Checklists, Store Audit, Review, Kandy City, today's audit row (an ad-hoc item, no recurrence): the review lists the day's items from the server, numbered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TordaRaReviewScreenTest {
    private fun clickable(n: SemanticsNode): SemanticsNode =
        generateSequence(n) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }

    @Test
    fun aManagerReviewsTodaysAuditByTaps() {
        val activity = Semantics.logInFromStart(StubServerFixture.MANAGER)
        val today = DateUtils.todayOrDefault(null)
        // An ad-hoc store-audit item made today for Kandy City (branch 2, layer 4); that day's audit as the server has it, in its order
        val api = StubServerFixture.api()
        runBlocking { api.addTask(TaskCreationRequest(4, "Fire extinguisher tagged", "Display")); api.generateAdhocTasks(2, 4) }
        val expected = runBlocking { api.getInstancesByBranch(GetTaskInstancesByBranchRequest(2, 4, today, today)).body()!!.data!! }
            .sortedBy { it.definition.order }.map { it.definition.taskName }
        assertTrue(expected == listOf("Fire extinguisher tagged"))

        val texts = { Semantics.allWindows().map(Semantics::text) }
        // the first node whose text holds [s] (a date row's texts are merged into one)
        val tap = { s: String ->
            Semantics.waitUntilLaidOut(activity) { texts().any { s in it } }
            Semantics.click(clickable(Semantics.allWindows().first { s in Semantics.text(it) }))
        }
        tap("Checklists")
        tap("Store Audit")
        tap("Review")
        tap("Kandy City")
        tap("AUDIT")
        Semantics.waitUntilLaidOut(activity) { expected.all { it in texts() } }
        // numbered in the server's order
        expected.forEachIndexed { i, name -> assertTrue(texts().toString(), texts().windowed(2).any { it == listOf("${i + 1}.", name) }) }
    }
}
