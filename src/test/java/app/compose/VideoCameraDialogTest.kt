package app.compose

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The video dialog (ShowCustomVideoCameraDialog → DialogContentLambda mode 1 → ActionLambda op 1):
 * the record button starts a recording through the stand-in camera and shows the 3:00 countdown;
 * the stop button ends it and the recorded file's Uri reaches the caller.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class VideoCameraDialogTest {

    private fun idle() = repeat(4) { Semantics.kickFrames(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun aRecordingStartedAndStoppedInTheDialogDeliversTheVideoFile() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val delivered = ArrayList<Uri>()
        activity.setContent { ShowCustomVideoCameraDialog({}, { delivered += it }) }
        idle()

        DialogSemantics.click(DialogSemantics.clickable("Start Recording"))
        idle()
        assertTrue(DialogSemantics.all().any { DialogSemantics.text(it) == "03:00" })
        DialogSemantics.click(DialogSemantics.clickable("Stop Recording"))
        idle()

        assertEquals(1, delivered.size)
        val file = File(delivered[0].path!!)
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), file.parentFile)
        assertTrue(file.name.matches(Regex("VIDEO_\\d{8}_\\d{6}\\.mp4")))
        assertTrue(file.length() > 0)
        // Stopped: the record button is back.
        DialogSemantics.clickable("Start Recording")
    }
}
