/*
 * Drives the update install from a finished download up to the installer launch. The test fetches
 * the stub server's APK bytes itself. It registers a download for the same URL with the shadow
 * DownloadManager, marks it successful and serves those bytes from the download's content URI. It
 * then primes the activity's download id and the view model's checking flag before sending the
 * completion broadcast. The order matters because the receiver acts on the state it finds when the
 * broadcast arrives. It finally checks the launch intent, the copied file's bytes and that
 * checking was cleared.
 */
package elmemex.coolplanet.ui.main

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.main.MainAppUpdateViewModel
import elmemex.coolplanet.Semantics
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The end of the update download: DownloadManager's completion broadcast for MainActivity's download
 * reaches its receiver, which copies the downloaded APK to the cache, gives it out through the
 * FileProvider and starts the installer with it.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateInstallTest {
    @Test
    fun completedDownloadOpensInstaller() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The value is discarded; the line is kept only for the effect of reading the fixture's
        // server before the activity and the URL below use it.
        StubServerFixture.server
        val activity = Semantics.hiltActivity() as MainActivity
        val vm = activity.updateCheckViewModel
        // The server's APK of its version (1), fetched here as DownloadManager would.
        val url = MainAppUpdateViewModel.buildApkUrl(vm, 1)
        val apk = URL(url).readBytes()
        val id = vm.downloadManager.enqueue(DownloadManager.Request(Uri.parse(url)))
        // The shadow manager never downloads anything, so the queued request is marked finished by
        // hand.
        shadowOf(shadowOf(vm.downloadManager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // Reading the downloaded file's URI through the content resolver yields exactly the
        // fetched bytes, which the final byte comparison depends on.
        shadowOf(app.contentResolver).registerInputStream(vm.downloadManager.getUriForDownloadedFile(id), apk.inputStream())
        // Lets the install path go on as if installs from this app were allowed.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The activity's download id and the checking flag are set first, so the last assertion
        // shows that the flow cleared the flag.
        activity.downloadIdState.value = id
        vm.setChecking(true)

        // setPackage makes the broadcast explicit, so it reaches the app's own receiver.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.packageName))
        Semantics.waitUntil(10) { shadowOf(app).peekNextStartedActivity() != null }

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("elmemex.coolplanet.provider", install.data!!.authority)
        // The provider URI's last path segment is the name of the copy inside
        // cacheDir/apk_updates.
        val copied = File(File(app.cacheDir, "apk_updates"), install.data!!.lastPathSegment!!)
        assertArrayEquals(apk, copied.readBytes())
        assertFalse(vm.checkingState.value)
    }
}
