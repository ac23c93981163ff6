/*
 * Sets the seeded server version to 2 so the start-up check finds an update, starts MainActivity
 * through Hilt, waits for the dialog whose text ends in "Download now?", and taps OK. It then
 * reads the enqueued DownloadManager request through Robolectric shadows and compares its URI and
 * destination with the update state. It also checks the view model's flags for the progress poll.
 * The version is reset to 1 before and after, so other tests see the seed's value.
 */
package app.main

import android.app.DownloadManager
import android.content.Context
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.UpdateCheckState
import elmemex.coolplanet.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The update dialog's "OK" (MainContentLambda mode 0 → ActionLambda op 2): the server's APK is
 * enqueued with DownloadManager into the app's "updates" folder, its id kept by MainActivity, and the
 * progress overlay's flags are set for the poll.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDownloadTest {
    /**
     * This is a getter, so each read goes to the fixture's lazy JSON object, which is shared
     * across tests and changed in place.
     */
    private val appVersion get() = StubServerFixture.appVersion

    @Before
    @After
    fun restoreVersion() = appVersion.addProperty("androidAppVersion", "1")

    @Test
    fun confirmingTheUpdateStartsTheApkDownload() {
        appVersion.addProperty("androidAppVersion", "2")
        val activity = Semantics.hiltActivity() as MainActivity
        val vm = activity.updateCheckViewModel
        Semantics.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && DialogSemantics.all().any { DialogSemantics.text(it).endsWith("Download now?") } }
        val update = vm.updateState.value as UpdateCheckState.UpdateAvailable

        DialogSemantics.click(DialogSemantics.clickable("OK"))
        // getDownloadId stays -1 until a download is enqueued, so the test waits for any other
        // value.
        Semantics.waitUntil { activity.getDownloadId() != -1L }

        val downloads = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(shadowOf(downloads).getRequest(activity.getDownloadId()))
        assertEquals(update.apkUrl, request.uri.toString())
        assertTrue(request.destination.path!!.endsWith("updates/ElmeMexCoolPlanet_update.apk"))
        assertTrue(vm.checkingState.value)
        assertTrue(vm.downloadProgress.value.isActive)
        assertNotEquals(null, vm.pollingJob)
    }
}
