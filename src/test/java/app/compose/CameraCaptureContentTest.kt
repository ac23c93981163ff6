package app.compose

import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Size
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.window.Dialog
import androidx.test.ext.junit.runners.AndroidJUnit4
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
 * The photo dialog's content and camera binding, composed the way CustomCameraDialog.show composes
 * them (the dialog itself waits for its restart lambda's video sibling to build).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CameraCaptureContentTest {

    private fun showCameraDialog(activity: ComponentActivity, bind: Boolean, onResult: (String) -> Unit) {
        activity.setContent {
            val context = LocalContext.current
            val lifecycleOwner = LocalLifecycleOwner.current
            val preview = remember { PreviewView(context) }
            val capture = remember { ImageCapture.Builder().setTargetResolution(Size(1080, 1440)).build() }
            if (bind) LaunchedEffect(Unit, block = bindCameraEffect(context, lifecycleOwner, capture, preview))
            Dialog(onDismissRequest = {}) {
                CameraCaptureContent({}, preview, context, capture, onResult).asContent()()
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    private fun clickCapture() {
        DialogSemantics.click(DialogSemantics.clickable("Capture"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun photoTakenThroughTheDialogLandsAsAJpegFile() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var photoPath: String? = null
        showCameraDialog(activity, bind = true) { photoPath = it }

        clickCapture()

        val file = File(assertNotNullAndGet(photoPath))
        assertTrue(file.exists())
        assertTrue(file.name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        val bitmap = BitmapFactory.decodeFile(file.path)
        assertEquals(108, bitmap.width)
        assertEquals(144, bitmap.height)
    }

    @Test
    fun withoutACameraBindingNoPhotoIsDelivered() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var photoPath: String? = null
        showCameraDialog(activity, bind = false) { photoPath = it }

        clickCapture()

        assertNull(photoPath)
    }

    private fun assertNotNullAndGet(path: String?): String {
        assertNotNull("no photo path delivered", path)
        return path!!
    }
}
