package app.screens

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import elmemex.coolplanet.ElmeMexApplication
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A manager, by taps from the start: home's Checklists, the main menu's Store Audit layer, the audit menu's Start,
 * the branch list and a branch's form, whose items' Add Photo has its share of the card's row; a NO answer's
 * delegation offers the groups (stored at login); a YES answer's photo goes camera, drawing screen, card. Both reach the
 * server by the sync.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
// The camera case runs first: it leaves Kollupitiya's audit as it found it on the server, which the sync case changes
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TordaRaScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun clickable(n: SemanticsNode): SemanticsNode =
        generateSequence(n) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }

    /** The manager logs in from the start with the network up and the camera granted. */
    private fun logInOnlineWithCamera(): androidx.activity.ComponentActivity {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The network comes up for the app's own monitor (the app started offline): its state enables the form's camera
        (context as ElmeMexApplication).networkMonitor.networkCallback.onAvailable(cm.activeNetwork!!)
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        return Semantics.logInFromStart(StubServerFixture.MANAGER)
    }

    @Test
    fun aManagerAuditsABranchByTaps() {
        val activity = logInOnlineWithCamera()
        val texts = { Semantics.allWindows().map(Semantics::text) }
        val nth = { s: String, i: Int -> Semantics.allWindows().filter { Semantics.text(it) == s }[i] }
        val tap = { s: String, i: Int ->
            Semantics.waitUntilLaidOut(activity) { texts().count { it == s } > i }
            Semantics.click(clickable(nth(s, i)))
        }
        tap("Checklists", 0)
        tap("Store Audit", 0)
        tap("Start", 0)
        tap("Kollupitiya", 0)
        Semantics.waitUntilLaidOut(activity) { "Shelf price labels correct" in texts() && texts().count { it == "Add Photo" } == 2 }
        // The second item's Add Photo beside its Add Comment has its share of the row
        assertTrue(Semantics.allWindows().filter { Semantics.text(it) == "Add Photo" }.all { clickable(it).boundsInRoot.width > 50f })

        // NO on the second item opens its delegation (its groups come from the login's GET groups)
        tap("No", 1)
        tap("Submit", 1)
        Semantics.waitUntil { "Responsible Groups" in texts() && "Manager" in texts() }
        assertTrue("Responsible Groups" in texts() && "Manager" in texts())

        // Its group, a deadline (the date picker's OK stays open on yesterday, takes today), a comment, "Assign Task"; saved, then synced to the server
        tap("Manager", 0)
        tap("Select deadline date", 0)
        val now = LocalDate.now()
        val day = { d: LocalDate -> d.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, y")) }
        val month = { s: String -> Semantics.waitUntil { "OK" in texts() }; Semantics.click(Semantics.allWindows().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(s) }) }
        if (now.dayOfMonth == 1) month("Change to previous month")
        tap(day(now.minusDays(1)), 0)
        tap("OK", 0)
        Semantics.waitUntil(2) { "OK" !in texts() }
        assertTrue("OK" in texts() && "Select deadline date" in texts())
        if (now.dayOfMonth == 1) month("Change to next month")
        tap("Today, " + day(now), 0)
        tap("OK", 0)
        Semantics.waitUntil { now.toString() in texts() }
        Semantics.allWindows().last { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Shelves empty"))
        tap("Assign Task", 0)
        Semantics.waitUntil { "Responsible Groups" !in texts() }
        Semantics.runStartedSyncService()
        val today = app.checklist2.DateUtils.todayOrDefault(null)
        val onServer = runBlocking { StubServerFixture.api().getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 4, today, today)).body()!!.data!! }
        val data = onServer.first { it.taskDefinitionId == 402 }.submissions.last().submissionData!!
        assertEquals(Triple("Shelves empty", listOf(5), now.toString()), Triple(data.comment, data.responsibleGroupIds, data.actionDeadlineDate))

        // YES with a photo on the other item: Add Photo, the camera writes its file, Save on the drawing screen, Submit; synced
        tap("Yes", 0)
        tap("Add Photo", 0)
        Semantics.takePhotoAndSaveDrawing(activity)
        // Back on the form the card shows the drawn photo; its Submit saves the YES for the sync
        Semantics.waitUntilLaidOut(activity) { "Captured Images" in texts() }
        tap("Submit", 0)
        Semantics.waitUntil { "Submit" !in texts() }
        Semantics.runStartedSyncService()
        val photoOnServer = runBlocking { StubServerFixture.api().getInstancesByBranch(GetTaskInstancesByBranchRequest(1, 4, today, today)).body()!!.data!! }
            .first { it.taskDefinitionId == 401 }.submissions.last().submissionData!!
        assertEquals("YES", photoOnServer.value)
        assertTrue(photoOnServer.images!!.single().startsWith(StubServerFixture.server.uploadBaseUrl()))
    }

    @Test
    fun aCameraPhotoReachesItsItemAfterTheActivityIsRecreated() {
        val activity = logInOnlineWithCamera()
        val texts = { Semantics.allWindows().map(Semantics::text) }
        val tap = { s: String ->
            Semantics.waitUntilLaidOut(activity) { s in texts() }
            Semantics.click(clickable(Semantics.allWindows().first { Semantics.text(it) == s }))
        }
        listOf("Checklists", "Store Audit", "Start", "Kollupitiya", "Yes", "Add Photo").forEach(tap)
        // While the camera is open the activity is recreated (a rotation); the photo still goes to the drawing screen and its item
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(activity)) as ActivityController<*>
        controller.recreate()
        val recreated = controller.get() as androidx.activity.ComponentActivity
        Semantics.takePhotoAndSaveDrawing(recreated)
        Semantics.waitUntilLaidOut(recreated) { "Captured Images" in texts() }
        assertTrue(texts().toString(), "Captured Images" in texts())
        controller.pause().stop().destroy()
    }
}
