/*
 * Shows a full-screen camera view and saves a photo on request. The class is itself the composable
 * content: invoke lays out the preview, a close button that calls onDismiss and a capture button
 * that calls takePhoto. The preview and imageCapture come ready from the caller, and nothing here
 * binds them to a camera. A capture is written to a timestamped JPEG file, and its path goes to
 * onResult.
 */
package app.compose

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Camera
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The photo dialog's content (CustomCameraDialog builds it as the missing
 * `contextmenu.internal.o_2`): the camera preview, a close button and a capture button. A capture
 * writes a JPEG under the app's Pictures folder and hands its path to onResult.
 */
class CameraCaptureContent(
    private val onDismiss: () -> Unit,
    private val previewView: PreviewView,
    private val context: Context,
    private val imageCapture: ImageCapture,
    private val onResult: (String) -> Unit
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composer.composable {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            AndroidView(
                factory = ContextViewFactory(previewView, 0) as (Context) -> PreviewView,
                modifier = Modifier.fillMaxSize()
            )
            // Closing only calls onDismiss, and no file is written.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
            }
            // Each tap starts a capture; the result arrives later through the callbacks in
            // takePhoto.
            IconButton(
                onClick = { takePhoto() },
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp).size(80.dp)
            ) {
                Icon(Icons.Filled.Camera, contentDescription = "Capture", tint = Color.White, modifier = Modifier.size(64.dp))
            }
        }
    }

    private fun takePhoto() {
        // Uses the app-specific external Pictures folder, or a pictures folder in internal storage
        // when getExternalFilesDir returns null. mkdirs creates the folder if it is absent and
        // leaves an existing one alone.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(dir, "IMG_$timestamp.jpg")
        // The callbacks run on the main executor, so onResult is called on the main thread.
        imageCapture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    Log.d("CustomCamera", "Photo saved: ${file.absolutePath}")
                    onResult(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    // Only logged: neither onResult nor onDismiss is called, so the camera view
                    // stays up for another try.
                    Log.e("CustomCamera", "Photo capture failed", exception)
                }
            }
        )
    }
}
