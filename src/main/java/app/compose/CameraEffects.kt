package app.compose

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recording
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// The camera dialogs' effect bodies. The recovered code builds them as androidx.lifecycle.q0_2 kinds
// 14, 15 and 16, a kind-switch class that is not in the tree; they are written here, where the
// dialogs call them.

/** The longest video the dialog records, in seconds (its countdown starts from this). */
const val MAX_VIDEO_SECONDS = 180L

/** q0_2 kind 14 (photo) and kind 15 (video): binds the preview and the capture use case to the back camera. */
fun bindCameraEffect(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    captureUseCase: UseCase,
    previewView: PreviewView
): suspend CoroutineScope.() -> Unit = {
    val cameraProvider = suspendCancellableCoroutine<ProcessCameraProvider> { continuation ->
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({ continuation.resume(future.get()) }, ContextCompat.getMainExecutor(context))
    }
    val preview = Preview.Builder().build()
    preview.setSurfaceProvider(previewView.surfaceProvider)
    try {
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, captureUseCase)
    } catch (e: Exception) {
        Log.e("CustomCamera", "Use case binding failed", e)
    }
}

/**
 * q0_2 kind 16: while recording, counts the seconds; at the limit the recording is stopped (its
 * finalize event then delivers the file). Not recording resets the count.
 */
fun recordingTickerEffect(
    context: Context,
    isRecording: MutableState<Boolean>,
    elapsedSeconds: MutableLongState,
    recordingRef: MutableState<Any?>
): suspend CoroutineScope.() -> Unit = {
    elapsedSeconds.longValue = 0L
    while (isRecording.value) {
        delay(1000L)
        elapsedSeconds.longValue += 1
        if (elapsedSeconds.longValue >= MAX_VIDEO_SECONDS) {
            (recordingRef.value as Recording?)?.close()
            recordingRef.value = null
            isRecording.value = false
        }
    }
}
