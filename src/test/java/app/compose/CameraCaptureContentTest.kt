/*
 * Drives the photo dialog inside a Robolectric activity in two ways and checks what reaches the
 * result callback after Capture is clicked. showCameraDialog either composes
 * CustomCameraDialog.show, or composes CameraCaptureContent by hand inside a Dialog with its own
 * PreviewView and ImageCapture that nothing binds to a camera. clickCapture finds the Capture
 * control in the latest dialog window through DialogSemantics and then pumps frames so the capture
 * can finish. The path through show must yield a JPEG whose name and pixel size are checked, and
 * the unbound path must yield no path at all.
 */
package app.compose

import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Size
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The photo dialog: CustomCameraDialog.show binds the stand-in camera and its Capture writes the
 * photo; without a binding (its content composed alone) no photo is delivered.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CameraCaptureContentTest {

    private fun showCameraDialog(activity: ComponentActivity, bind: Boolean, onResult: (String) -> Unit) {
        // The result lambda receives an untyped value, so it is cast to String before being handed
        // on; currentComposer and 0 are passed to show as its last two arguments.
        if (bind) activity.setContent { CustomCameraDialog.show({}, { path: Any? -> onResult(path as String) }, currentComposer, 0) }
        else activity.setContent {
            // The preview and capture use case are held by remember, so recomposition keeps the
            // same instances, and this ImageCapture is never bound to a camera.
            val context = LocalContext.current
            val preview = remember { PreviewView(context) }
            val capture = remember { ImageCapture.Builder().setTargetResolution(Size(1080, 1440)).build() }
            // Wrapping the content in Dialog gives it its own window, which is the only place
            // DialogSemantics searches.
            Dialog(onDismissRequest = {}) {
                CameraCaptureContent({}, preview, context, capture, onResult).asContent()()
            }
        }
        // Four rounds of frame kicks, each followed by 50 ms of main-looper time, let the dialog
        // window attach and compose before any node is searched.
        repeat(4) { Semantics.kickFrames(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun clickCapture() {
        DialogSemantics.click(DialogSemantics.clickable("Capture"))
        // The same frame pumping after the click gives the capture and its file write time to post
        // the result back on the main looper.
        repeat(4) { Semantics.kickFrames(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    @Test
    fun photoTakenThroughTheDialogLandsAsAJpegFile() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var photoPath: String? = null
        showCameraDialog(activity, bind = true) { photoPath = it }

        clickCapture()

        // A null path fails here with a readable message instead of a bare NullPointerException.
        val file = File(assertNotNullAndGet(photoPath))
        assertTrue(file.exists())
        // The name must be IMG_, then eight digits, an underscore, six digits and .jpg.
        assertTrue(file.name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        val bitmap = BitmapFactory.decodeFile(file.path)
        // Width and height are pinned exactly, so any change to the captured or scaled size shows
        // up here.
        assertEquals(108, bitmap.width)
        assertEquals(144, bitmap.height)
    }

    @Test
    fun withoutACameraBindingNoPhotoIsDelivered() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var photoPath: String? = null
        showCameraDialog(activity, bind = false) { photoPath = it }

        clickCapture()

        // With nothing bound no image is delivered, so the callback never runs and the local stays
        // null.
        assertNull(photoPath)
    }

    private fun assertNotNullAndGet(path: String?): String {
        assertNotNull("no photo path delivered", path)
        return path!!
    }
}
