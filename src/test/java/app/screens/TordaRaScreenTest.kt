package app.screens

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A manager, by taps from the start: home's Checklists, the main menu's Store Audit layer, the audit menu's Start,
 * the branch list (names readable) and a branch's form.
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
        val activity = Semantics.logInFromStart(StubServerFixture.MANAGER)
        val texts = { Semantics.all(activity).map(Semantics::text) }
        val tap = { s: String ->
            Semantics.waitUntilLaidOut(activity) { s in texts() }
            Semantics.click(clickable(Semantics.withText(activity, s)))
        }
        tap("Checklists")
        tap("Store Audit")
        tap("Start")
        tap("Kollupitiya")
        Semantics.waitUntilLaidOut(activity) { "Shelf price labels correct" in texts() }
        println(texts())
    }
}
