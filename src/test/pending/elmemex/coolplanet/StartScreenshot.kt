package elmemex.coolplanet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import elmemex.coolplanet.stub.StubServer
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
 *
 * Kept in src/test/pending until MainActivity and ElmeMexApplication are in the build (a test
 * under src/test/java is always compiled, and Robolectric needs the manifest's application class);
 * it then moves to src/test/java/elmemex/coolplanet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {
    companion object {
        // Started before AppConfig is first read, so the app's Retrofit talks to it.
        private val server = StubServer.start(0).also { System.setProperty("coolplanet.server", it.baseUrl()) }
    }

    @Test
    fun startShowsLoginScreen() {
        server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue("the manifest's application is ${activity.application.javaClass}", activity.application is ElmeMexApplication)
        // The start-up session check waits two seconds before it picks the first screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start screen ${bitmap.width}x${bitmap.height} -> ${out.absolutePath}")
        Semantics.withText(activity, "Login")
    }
}
