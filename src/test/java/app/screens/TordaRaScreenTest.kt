package app.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.room.Room
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import elmemex.coolplanet.data.local.AppDatabase
import startstore.audit.getGeneratedTasks
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.LocalDate

/**
 * A manager, by taps from the start: home's Checklists, the main menu's Store Audit layer, the audit menu's Start,
 * the branch list and a branch's form; one item answered YES with a photo from Add Photo, one NO delegated to a
 * group; both submitted, the sync sends them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TordaRaScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun clickable(n: SemanticsNode): SemanticsNode =
        generateSequence(n) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }

    @Test
    fun aManagerAuditsABranchByTaps() {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(android.content.pm.ProviderInfo().apply { authority = "elmemex.coolplanet.provider"; grantUriPermissions = true })
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val tasks = TaskRepository(StubServerFixture.api(), db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val server = { runBlocking { tasks.getGeneratedTasks(1L, 4, LocalDate.now().toString()) } }

        val activity = Semantics.logInFromStart(StubServerFixture.MANAGER)
        val texts = { Semantics.allWindows().map(Semantics::text) }
        val nth = { s: String, i: Int -> Semantics.allWindows().filter { Semantics.text(it) == s }[i] }
        val tap = { s: String, i: Int ->
            System.err.println("audit: tap $s $i")
            Semantics.waitUntilLaidOut(activity) { texts().count { it == s } > i }
            Semantics.click(clickable(nth(s, i)))
        }
        tap("Checklists", 0)
        tap("Store Audit", 0)
        tap("Start", 0)
        tap("Kollupitiya", 0)
        Semantics.waitUntilLaidOut(activity) { "Shelf price labels correct" in texts() && "Shelves stocked" in texts() }

        // YES, and a photo from the card's Add Photo (beside Add Comment it has its share of the row)
        tap("Yes", 0)
        Semantics.waitUntilLaidOut(activity) { texts().count { it == "Add Photo" } == 2 }
        assertTrue(Semantics.allWindows().filter { Semantics.text(it) == "Add Photo" }.all { clickable(it).boundsInRoot.width > 50f })
        tap("Add Photo", 0)
        Semantics.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        System.err.println("audit: camera " + shadowOf(activity).peekNextStartedActivityForResult()?.intent + " " + context.cacheDir.list()?.toList())
        val camera = shadowOf(activity).nextStartedActivityForResult
        val shot = context.cacheDir.listFiles { f -> f.name.startsWith("audit_") }!!.maxBy { it.lastModified() }
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val save = { Semantics.allWindows().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Save") == true && it.config.contains(SemanticsActions.OnClick) } }
        Semantics.waitUntilLaidOut(activity) { save() != null }
        System.err.println("audit: drawing " + texts())
        Semantics.click(save()!!)
        Semantics.waitUntilLaidOut(activity) { "Captured Images" in texts() }
        tap("Submit", 0)
        System.err.println("audit: first submitted " + texts())

        // NO on the second item: the delegation offers the groups; Manager, a deadline and a comment assign it
        tap("No", texts().count { it == "No" } - 1)
        tap("Submit", texts().count { it == "Submit" } - 1)
        Semantics.waitUntil { "Manager" in texts() }
        tap("Manager", 0)
        System.err.println("audit: delegation open " + texts())
        val comment = Semantics.allWindows().last { it.config.contains(SemanticsActions.SetText) }
        comment.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Restock by the supplier"))
        tap("Select deadline date", 0)
        Semantics.waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            LocalDate.now().plusDays(3).let { updateDate(it.year, it.monthValue - 1, it.dayOfMonth) }
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        tap("Assign Task", 0)
        System.err.println("audit: assigned " + texts())

        // Both saved for sync; the sync service sends them
        val started = generateSequence { shadowOf(context as Application).nextStartedService }
            .last { it.component?.className == ChecklistSyncForegroundService::class.java.name }
        Robolectric.buildService(ChecklistSyncForegroundService::class.java, started).create().startCommand(0, 1)
        Semantics.waitUntil(60) { server().all { it.status == "COMPLETED" } }
        assertEquals(listOf("COMPLETED", "COMPLETED"), server().map { it.status })
    }
}
