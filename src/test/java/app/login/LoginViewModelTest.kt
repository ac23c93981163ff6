/*
 * Runs LoginViewModel against the stub server with a file-backed Room database and the real
 * preferences store, both emptied before each test. Each test sets the NIC with onNicChange, calls
 * login, and uses settled to pump the main looper until isLoading leaves Loading. It then checks
 * the outcome in the stored token, user and branches, or in the local submission table. The last
 * test shows that a login removes a SYNCED submission but keeps one still pending.
 */
package app.login

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.data.entity.LocalOutgoingSubmission
import sync.SyncStatus2
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Login against the replacement server, through the app's own repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = UserPreferencesRepository(context)
    /**
     * A named database file, unlike an in-memory one, survives between tests, so noSession clears
     * its tables first.
     */
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "login-test.db").build()

    @Before
    fun noSession() {
        runBlocking { preferences.clearAll() }
        runBlocking { db.clearAllTablesSuspending() }
    }

    // Other tests of this JVM read the stored session: none is left behind.
    @After
    fun close() {
        runBlocking { preferences.clearAll() }
        db.close()
    }

    private fun viewModel() = LoginViewModel(
        StubServerFixture.authRepository(),
        preferences,
        BranchRemoteSource(StubServerFixture.api()),
        db.submissionStatusDao(),
        db.imageUploadDao(),
        db,
    )

    /** Runs the main looper until the login has settled (neither unset nor Loading). */
    private fun settled(vm: LoginViewModel): LoginState {
        // Up to 400 rounds with a 20 ms sleep each bound the wait at over eight seconds. Each
        // round first idles the main looper so work queued on it can run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = vm.isLoading.value
            // null means the login has not started and Loading means it is still running. Any
            // other state is final and is returned.
            if (state != null && state !is LoginState.Loading) return state
            Thread.sleep(20)
        }
        fail("login did not settle: ${vm.isLoading.value}")
        // fail always throws, but in Kotlin it returns Unit, so this throw gives the function a
        // value on every path.
        throw AssertionError()
    }

    @Test
    fun aKnownNicLogsInAndStoresTheSessionAndBranches() {
        val vm = viewModel()
        vm.onNicChange(StubServerFixture.MANAGER)
        vm.login("test-device", "1.0.1")

        assertEquals(LoginState.Success, settled(vm))
        runBlocking {
            assertFalse(preferences.authToken.first().isNullOrBlank())
            assertEquals(StubServerFixture.MANAGER, preferences.userId.first())
            assertEquals(StubServerFixture.MANAGER, preferences.userFlow.first()?.nic)
            assertTrue(preferences.branchesFlow.first()!!.isNotEmpty())
        }
    }

    @Test
    fun anUnknownNicShowsTheServersError() {
        val vm = viewModel()
        vm.onNicChange("000000000000")
        vm.login("test-device", "1.0.1")

        val state = settled(vm)
        assertTrue("expected an error, got $state", state is Error)
        // A failed login must leave no token, and null and blank both count as absent.
        runBlocking { assertTrue(preferences.authToken.first().isNullOrBlank()) }
    }

    @Test
    fun aLoginClearsSyncedLocalDataButKeepsWhatWaitsToSync() {
        runBlocking {
            // A row marked SYNCED that carries a server submission id. After the first login,
            // getSyncedSubmission must find nothing for its owner.
            db.submissionStatusDao().insertSubmission(LocalOutgoingSubmission(apiSubmissionId = 7, taskInstanceOwnerId = "synced", submissionData = null, syncStatus = SyncStatus2.SYNCED))
        }
        val first = viewModel()
        first.onNicChange(StubServerFixture.MANAGER)
        first.login("test-device", "1.0.1")
        assertEquals(LoginState.Success, settled(first))
        runBlocking { assertNull(db.submissionStatusDao().getSyncedSubmission("synced")) }

        runBlocking {
            // This row keeps the entity's default sync status, and getAllPendingSubmissions must
            // count that status as pending for the final assertion to pass.
            db.submissionStatusDao().insertSubmission(LocalOutgoingSubmission(taskInstanceOwnerId = "waiting", submissionData = "{}"))
        }
        val second = viewModel()
        second.onNicChange(StubServerFixture.MANAGER)
        second.login("test-device", "1.0.1")
        assertEquals(LoginState.Success, settled(second))
        runBlocking { assertNotNull(db.submissionStatusDao().getAllPendingSubmissions().singleOrNull { it.taskInstanceOwnerId == "waiting" }) }
    }
}
