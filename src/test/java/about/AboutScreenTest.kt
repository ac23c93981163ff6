/*
 * Writes a known ANDROID_ID into secure settings, shows AboutScreen with a ServiceViewModel over
 * the stub server fixtures, waits until the id is on screen, and then checks that the texts
 * include App Version and that id.
 */
package about

import android.content.Context
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.viewmodel.ServiceViewModel
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The about screen shows the app version and this device's id in its info cards.
 */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    @Test
    fun theAboutScreenShowsTheVersionAndTheDeviceId() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Written before the screen is composed, so the id the screen reads is device-42.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-42")
        val activity = Semantics.hiltActivity()
        val service = ServiceViewModel(context, StubServerFixture.api(), StubServerFixture.preferences())
        activity.setContent { AboutScreen(NavHostController(activity), false, {}, ThemeViewModel(), service) }
        // Waiting on the id text keeps the assertions from running before it appears.
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it).contains("device-42") } }

        // Passing texts.toString() as the message prints every text found when an assertion fails.
        val texts = Semantics.all(activity).map(Semantics::text)
        assertTrue(texts.toString(), texts.any { it.contains("App Version") })
        assertTrue(texts.toString(), texts.any { it.contains("device-42") })
    }
}
