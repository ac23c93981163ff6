package app.checklist2

import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.BranchStatusRequestDto
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The day's tasks reach the phone: after login the home's sync downloads the server's tasks of the user's branch into Room, and by taps alone (home's Checklists card, a layer tile, a category row) the item screen shows them. */
@RunWith(RobolectricTestRunner::class)
class TaskDownloadTest {
    @Test
    fun afterLoginTheSyncBringsTheServersTasksIntoRoomAndOntoTheItemScreen() {
        val activity = Semantics.logInFromStart(StubServerFixture.SUPERVISOR)
        Semantics.runStartedSyncService()

        // The seed's Opening Checklist (layer 1) of branch 1, category Hygiene: one task today, at 09:00.
        val hygiene = runBlocking { AppDatabase.getInstance(activity).taskDao().queryTasksByBranch(1, "Hygiene", listOf(1)) }
        assertEquals(listOf("Store entrance is clean" to "09:00"), hygiene.map { it.definition!!.taskName to it.task.scheduledTime })

        Semantics.openMainMenu(activity, "Opening Checklist")
        Semantics.click(Semantics.withText(activity, "Opening Checklist"))
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "Hygiene" } }
        Semantics.click(Semantics.withText(activity, "Hygiene"))
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "Store entrance is clean" } }
        Semantics.withText(activity, "Store entrance is clean")
    }

    /** A manager's home downloads the day's tasks too (no sync service): by taps, a category of the layer opens the branch status of the manager's branches with the server's counts, and a branch row its checklist list with the server's item. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // both branches' rows on screen
    fun aManagerReachesTheBranchStatusAndABranchsChecklistByTaps() {
        val activity = Semantics.logInFromStart(StubServerFixture.MANAGER)
        val shown = { Semantics.all(activity).map(Semantics::text) }
        val day = DateUtils.todayOrDefault(null)
        val stats = { category: String -> runBlocking { StubServerFixture.api().getBranchCompletionStats(BranchStatusRequestDto(day, category, 1, listOf(1, 2))) }.body()!!.data!! }
        // A category of the opening layer still pending in a branch (other tests complete some): a manager's dashboard shows the Pending tab
        val (branch, category) = stats("NONE").firstNotNullOf { b -> b.categories.firstOrNull { it.percentageCompleted == 0.0 }?.let { b to it.categoryName } }
        Semantics.waitUntil { runBlocking { AppDatabase.getInstance(activity).taskDao().getDistinctCategories(1) }.contains(category) }
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity.application).nextStartedService) // no sending service for a manager
        Semantics.openMainMenu(activity, "Opening Checklist")
        Semantics.click(Semantics.withText(activity, "Opening Checklist"))
        Semantics.waitUntilLaidOut(activity) { category in shown() }
        Semantics.click(Semantics.withText(activity, category))

        // The summary counts the Pending rows of all the branches; a row merges its branch's name, done/all count, last submission and percentage.
        val counts = stats(category)
        val pending = counts.count { it.categories.single().percentageCompleted == 0.0 }
        val row = counts.single { it.branchId == branch.branchId }.categories.single().let { "${branch.branchName}${it.completedSlots}/${it.totalSlots}" }
        val expected = listOf("$pending / ${counts.size} (${pending * 100 / counts.size}%)", row)
        Semantics.waitUntilLaidOut(activity) { expected.all { e -> shown().any { it.startsWith(e) } } }
        assertEquals(shown().toString(), expected, expected.filter { e -> shown().any { it.startsWith(e) } })

        val item = runBlocking { StubServerFixture.api().getTasksByBranches(GetTasksByBranchesRequest(listOf(branch.branchId), day, 1, category)) }.body()!!.data!!.tasks.first().definition.taskName
        Semantics.click(Semantics.all(activity).first { Semantics.text(it).startsWith(row) })
        Semantics.waitUntilLaidOut(activity) { shown().any { it.contains(item) } }
        assertTrue(shown().toString(), shown().any { it.contains(item) })
    }
}
