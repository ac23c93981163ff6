/*
 * Starts real recordings through CameraX's Recorder and checks what VideoCaptureListener does with
 * the events. record prepares a recording into the given file, binds the VideoCapture to the back
 * camera if asked, and gives the listener fresh recordingRef and isRecording states. It then
 * closes the recording at once and idles the main looper so the events reach the listener. A bound
 * recording must deliver the file's Uri and leave a non-empty file, while an unbound one must
 * deliver nothing and clear both states.
 */
package app.compose

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.runtime.mutableStateOf
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The recorder's events reaching the video dialog's callback through VideoCaptureListener. */
@Suppress("UNCHECKED_CAST")
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class VideoCaptureListenerTest {
    /**
     * Built when the test class is created, by which point Robolectric has set up the application.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val provider = ProcessCameraProvider.getInstance(context).get()

    @After
    fun unbind() = provider.unbindAll()

    private fun record(bound: Boolean, file: File, onVideo: (Uri) -> Unit): Pair<androidx.compose.runtime.MutableState<Any?>, androidx.compose.runtime.MutableState<Boolean>> {
        val recorder = Recorder.Builder().build()
        val videoCapture = VideoCapture.withOutput(recorder)
        // Leaving the use case unbound is how the failure case is produced.
        if (bound) provider.bindToLifecycle(ProcessLifecycleOwner.get(), CameraSelector.DEFAULT_BACK_CAMERA, videoCapture)
        val recordingRef = mutableStateOf<Any?>(null)
        // Starts as true, so the failure test can show that the listener turned it off.
        val isRecording = mutableStateOf(true)
        val recording: Recording = recorder.prepareRecording(context, FileOutputOptions.Builder(file).build())
            .start(ContextCompat.getMainExecutor(context), VideoCaptureListener(onVideo, file, recordingRef, isRecording) as Consumer<VideoRecordEvent>)
        // Stored before close so the listener finds the live recording in recordingRef when the
        // events arrive.
        recordingRef.value = recording
        // Closing right after start ends the recording; the final event comes through the main
        // executor, which is why the looper is idled next.
        recording.close()
        shadowOf(Looper.getMainLooper()).idle()
        // Both states are returned so the failure test can check that they were reset.
        return recordingRef to isRecording
    }

    @Test
    fun aFinishedRecordingDeliversTheFileUri() {
        val file = File(context.cacheDir, "VIDEO_20260101_120000.mp4")
        val delivered = ArrayList<Uri>()

        record(bound = true, file = file) { delivered += it }

        assertEquals(listOf(Uri.fromFile(file)), delivered)
        // A length above zero shows that data was written, not only that the file was created.
        assertTrue(file.length() > 0)
    }

    @Test
    fun aFailedRecordingDeliversNothingAndResetsTheDialog() {
        val delivered = ArrayList<Uri>()

        val (recordingRef, isRecording) = record(bound = false, file = File(context.cacheDir, "v.mp4")) { delivered += it }

        assertTrue(delivered.isEmpty())
        assertNull(recordingRef.value)
        assertFalse(isRecording.value)
    }
}
