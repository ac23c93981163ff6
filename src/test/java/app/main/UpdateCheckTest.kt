package app.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.platform.AbstractComposeView
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.UpdateCheckState
import elmemex.coolplanet.ui.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The update check at start: MainActivity's content launches UpdateCheckCoroutine kind 0, which
 * fetches GET version through AppVersionRepository; a server version differing from the app's
 * (manifest versionCode 1) puts the update into the "Download now?" dialog's state, the same version
 * leaves it empty.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val appVersion get() = StubServerFixture.appVersion

    // The server as the seed has it (version 1); touching it first points AppConfig at it.
    @Before
    @After
    fun restoreVersion() = appVersion.addProperty("androidAppVersion", "1")

    @Test
    fun differentServerVersionOpensDownloadDialog() {
        appVersion.addProperty("androidAppVersion", "2")
        val (state, dialog) = start()
        assertTrue(state is UpdateCheckState.UpdateAvailable)
        val update = state as UpdateCheckState.UpdateAvailable
        assertEquals("2", update.latestVersion)
        assertTrue(update.apkUrl.endsWith("_v2.apk"))
        assertEquals(update, dialog)
    }

    @Test
    fun sameServerVersionOpensNothing() {
        val (state, dialog) = start()
        assertEquals(UpdateCheckState.NoUpdate, state)
        assertNull(dialog)
    }

    @Test
    fun serverWithoutVersionEndsTheCheckWithAnError() {
        appVersion.remove("androidAppVersion")
        val (state, dialog) = start()
        assertTrue(state is UpdateCheckState.Error)
        assertNull(dialog)
    }

    /** Starts MainActivity, waits for the check to end, and gives its state and the dialog's state. */
    private fun start(): Pair<UpdateCheckState, UpdateCheckState.UpdateAvailable?> {
        val activity = Semantics.hiltActivity() as MainActivity
        val vm = activity.updateCheckViewModel
        Semantics.waitUntil {
            vm.updateState.value.let { it is UpdateCheckState.UpdateAvailable || it is UpdateCheckState.NoUpdate || it is UpdateCheckState.Error }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return vm.updateState.value to dialogState(activity.window.decorView)
    }

    /** The value of the remembered MutableState<UpdateAvailable?> OnCreateContent gives the dialog. */
    private fun dialogState(root: View): UpdateCheckState.UpdateAvailable? {
        fun composeView(v: View): AbstractComposeView? =
            (v as? AbstractComposeView) ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }
        val view = composeView(root) ?: error("no Compose content")
        val wrapped = field(view, AbstractComposeView::class.java, "composition")!!
        val original = field(wrapped, wrapped.javaClass, "original")!!
        val table = field(original, original.javaClass, "slotTable") as CompositionData
        fun find(groups: Iterable<CompositionGroup>): UpdateCheckState.UpdateAvailable? =
            groups.firstNotNullOfOrNull { g ->
                g.data.firstNotNullOfOrNull { (it as? MutableState<*>)?.value as? UpdateCheckState.UpdateAvailable } ?: find(g.compositionGroups)
            }
        return find(table.compositionGroups)
    }

    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
