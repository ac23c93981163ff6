package app.checklist2

import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
