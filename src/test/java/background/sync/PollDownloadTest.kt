package background.sync

import android.app.Application
import android.app.DownloadManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.data.repository.AppVersionRepository
import app.data.repository.StubServerFixture
import app.main.MainAppUpdateViewModel
import environment.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The update download's poll: while the view model's downloading flag is set, pollDownload reads
 * DownloadManager's row of the APK download and publishes its progress; a finished download ends
 * the poll with the full progress.
 */
@RunWith(RobolectricTestRunner::class)
class PollDownloadTest {
    @Test
    fun pollPublishesProgressUntilTheDownloadEnds() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vm = MainAppUpdateViewModel(app, AppVersionRepository(StubServerFixture.api()), AppEnvironment.PROD)
        val url = MainAppUpdateViewModel.buildApkUrl(vm, 2)
        val id = vm.downloadManager.enqueue(DownloadManager.Request(Uri.parse(url)))
        val request = shadowOf(vm.downloadManager).getRequest(id)
        shadowOf(request).totalSize = 2048
        shadowOf(request).bytesSoFar = 2048
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        vm.setChecking(true)

        TimeAndDownloadJob().pollDownload(vm, id, CoroutineScope(Dispatchers.Default))

        val progress = vm.downloadProgress.value
        assertEquals(2048L, progress.bytesDownloaded)
        assertEquals(1f, progress.progressPercent)
        assertTrue(progress.isActive)
        // The poll ends on the final status and leaves the flag to the completion broadcast.
        assertTrue(vm.checkingState.value)
    }
}
