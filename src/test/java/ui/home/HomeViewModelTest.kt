/*
 * Tests HomeViewModel without any UI, using real SyncUtils and repositories over an in-memory Room
 * database and the stub server. The signed-in role decides what loadHomeItems does. A manager and
 * a supervisor both see one "Checklists" item, but only the supervisor's load starts
 * ChecklistSyncForegroundService. With nobody signed in the list is empty. The network helper sets
 * the shadow connectivity, on which the internet check and the manual sync tests depend. The
 * manual sync must end in Success when online, and offline in an Error with a summary message.
 * State changes arrive through the main looper, which settle keeps idling.
 */
package ui.home

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.SyncUtils
import app.data.repository.BranchRemoteSource
import app.data.repository.BranchRepository
import app.data.repository.ImageUploadRepository
import app.data.repository.LogRepository
import app.data.repository.S3UploadService
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import com.google.gson.Gson
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.SyncStatus
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The home page's items, loaded for the user signed in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun noSession() = runBlocking { preferences.clearAll() }

    /** No session is left for the tests that run after these in the same JVM. */
    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }


    /**
     * Up to 400 rounds of idling the main looper and sleeping 20 ms, so about 8 s before failing.
     */
    private fun settle(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("did not settle")
    }

    /** The device's network: with or without internet. */
    private fun network(online: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new capabilities object starts empty, so offline simply leaves internet out.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun homeViewModel(): HomeViewModel {
        // One API client is shared by every repository and by SyncUtils.
        val api = StubServerFixture.api()
        val tasks = TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao())
        val images = ImageUploadRepository(db.imageUploadDao())
        val sync = SyncUtils(tasks, images, S3UploadService(api), BranchRepository(api), preferences,
            LogRepository(api, db, db.logEntryStatusDao(), db.submissionDao(), db.imageUploadDao()),
            db.taskDefinitionDao(), db.taskDao(), Gson(), context, BranchRemoteSource(api), UserRemoteSource(api))
        return HomeViewModel(context, preferences, sync, tasks, images)
    }

    @Test
    fun aSignedInManagerSeesTheChecklistsOfTheCompanyAndNoSyncServiceStarts() {
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        val vm = homeViewModel()

        // loadHomeItems suspends and finishes before stateFlow is read.
        runBlocking { vm.loadHomeItems() }

        assertEquals(listOf("Checklists"), vm.stateFlow.value.map { it.title })
        // Null means no service was started at all for a manager.
        assertNull(shadowOf(context).nextStartedService)
    }

    @Test
    fun aSupervisorsHomeStartsTheBackgroundSync() {
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        val vm = homeViewModel()

        runBlocking { vm.loadHomeItems() }

        assertEquals(listOf("Checklists"), vm.stateFlow.value.map { it.title })
        // nextStartedService takes the first started service intent, which must be the foreground
        // sync service.
        assertEquals(ChecklistSyncForegroundService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }

    @Test
    fun withNobodySignedInTheHomeHasNoItems() {
        val vm = homeViewModel()

        runBlocking { vm.loadHomeItems() }

        assertEquals(emptyList<Any>(), vm.stateFlow.value)
    }

    @Test
    fun theBottomBarsInternetCheckFindsTheServer() {
        network(online = true)
        val vm = homeViewModel()

        // The bottom bar's internet item (HomeContentLambda builds this action with kind 3).
        HomeViewModelAction(vm, 3).invoke()
        // The check is asynchronous; null means there is no answer yet.
        settle { vm.internetCheckResult.value != null }

        assertEquals(true, vm.internetCheckResult.value)
        assertFalse(vm.isLoading.value)
    }

    @Test
    fun aManualSyncFromHomeEndsInSuccess() {
        StubServerFixture.logIn(StubServerFixture.SUPERVISOR, db)
        network(online = true)
        val vm = homeViewModel()
        vm.observeSyncStatus()

        vm.runManualSync()
        // Waits for either end state, so a failed sync ends the wait early and fails on the
        // assertion with its status instead of timing out.
        settle { vm.syncStatus.value.let { it is SyncStatus.Success || it is SyncStatus.Error } }

        assertEquals(SyncStatus.Success, vm.syncStatus.value)
    }

    @Test
    fun withoutInternetTheManualSyncDoesNotStart() {
        network(online = false)
        val vm = homeViewModel()

        vm.runManualSync()
        // Offline the status turns Error and the reason is carried by summary.
        settle { vm.syncStatus.value is SyncStatus.Error }

        assertEquals("Sync failed: No internet connection", vm.summary.value)
        assertFalse(vm.isLoading.value)
    }
}
