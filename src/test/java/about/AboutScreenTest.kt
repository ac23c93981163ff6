package about

import android.content.Context
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.viewmodel.ServiceViewModel
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The about screen shows the app version and this device's id in its info cards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutScreenTest {
    @Test
    fun theAboutScreenShowsTheVersionAndTheDeviceId() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-42")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val service = ServiceViewModel(context, StubServerFixture.api(), StubServerFixture.preferences())
        // The top bar's EnvironmentViewModel, as Hilt would give it.
        androidx.lifecycle.ViewModelProvider(activity, object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                app.viewmodel.EnvironmentViewModel(environment.AppEnvironment.DEV) as T
        })[app.viewmodel.EnvironmentViewModel::class.java]
        activity.setContent { AboutScreen(NavHostController(activity), false, {}, ThemeViewModel(), service) }
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it).contains("device-42") } }

        val texts = Semantics.all(activity).map(Semantics::text)
        assertTrue(texts.toString(), texts.any { it.contains("App Version") })
        assertTrue(texts.toString(), texts.any { it.contains("device-42") })
    }
}
