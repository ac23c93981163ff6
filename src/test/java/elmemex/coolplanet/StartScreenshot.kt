package elmemex.coolplanet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.data.repository.userSettingsDataStore
import kotlinx.coroutines.runBlocking
import elmemex.coolplanet.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: Robolectric creates ElmeMexApplication and MainActivity from the
 * manifest, as Android does, against the replacement server of stubs/server; with no stored
 * session the navigation graph opens on the login screen. The screen is written to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {
    @Test
    fun startShowsLoginScreen() {
        // Started before AppConfig is first read, so the app's Retrofit talks to it; no stored session.
        StubServerFixture.server
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().userSettingsDataStore.edit { it.clear() } }
        val activity = Semantics.hiltActivity() as MainActivity
        assertTrue("the manifest's application is ${activity.application.javaClass}", activity.application is ElmeMexApplication)
        // The start-up session check waits two seconds before it picks the first screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The Login button draws its label in capitals.
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it) == "LOGIN" } }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start screen ${bitmap.width}x${bitmap.height} -> ${out.absolutePath}")
        Semantics.withText(activity, "LOGIN")
    }
}
