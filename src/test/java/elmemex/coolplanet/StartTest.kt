package elmemex.coolplanet

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import app.state.StateViewModel
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PreferenceKeys
import app.data.repository.userSettingsDataStore
import app.data.repository.StubServerFixture
import elmemex.coolplanet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * The start: Robolectric creates ElmeMexApplication and MainActivity from the manifest, as Android
 * does (the Hilt graph injects both), against the replacement server; with no stored session the
 * splash check (p0_2 kind 3) opens the navigation graph on login_screen, and on home_screen for a
 * stored session.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The DataStore lives as long as the test JVM: each test starts and leaves it without a session.
    @Before
    @After
    fun clearSession() = runBlocking { context.userSettingsDataStore.edit { it.clear() }; Unit }

    @Test
    fun startOpensLoginWithoutStoredSession() {
        StubServerFixture.server
        assertEquals("login_screen", startRoute())
    }

    @Test
    fun startOpensHomeForStoredSession() {
        // The session as login stores it: the server's token and the user's NIC as the user id.
        StubServerFixture.apiAs(StubServerFixture.MANAGER)
        runBlocking { context.userSettingsDataStore.edit { it[PreferenceKeys.ACCOUNT_ID] = StubServerFixture.MANAGER } }
        assertEquals("home_screen", startRoute())
    }

    private fun startRoute(): String? {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(controller.get().application is ElmeMexApplication)
        // The session check waits two seconds, then reads the stored session (DataStore, on its own
        // thread); until it ends the content shows no graph.
        val check = ViewModelProvider(controller.get())[StateViewModel::class.java]
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        repeat(100) {
            if (check.uiState.value == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Composed afresh (the check's view model is kept, as on a configuration change), so the
        // graph does not wait on a recomposition driven by the frame clock, which in a JVM that
        // already ran Compose tests keeps the first test's Choreographer.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val route = navController(controller.get().window.decorView).currentDestination?.route
        // Left running, its composition would go on reacting to the JVM-wide DataStore in later tests.
        controller.pause().stop().destroy()
        return route
    }

    /** The NavHostController AppNavigation's NavHost holds, read from the content's composition. */
    private fun navController(root: View): NavHostController {
        fun composeView(v: View): AbstractComposeView? =
            (v as? AbstractComposeView) ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }
        val view = composeView(root) ?: error("no Compose content")
        val wrapped = field(view, AbstractComposeView::class.java, "composition")!!
        val original = field(wrapped, wrapped.javaClass, "original")!!
        val table = field(original, original.javaClass, "slotTable") as CompositionData
        fun find(groups: Iterable<CompositionGroup>): NavHostController? =
            groups.firstNotNullOfOrNull { g -> g.data.firstOrNull { it is NavHostController } as NavHostController? ?: find(g.compositionGroups) }
        return find(table.compositionGroups) ?: error("no NavHost in the composition")
    }

    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
