/*
 * Runs recordingTickerEffect on a hand-made virtual clock against a real recorder bound through
 * ProcessCameraProvider, and checks what happens at the 180 second limit. A recording is started
 * with a VideoCaptureListener that shares its isRecording and recordingRef states with the ticker,
 * and VirtualTime is then advanced to 179 s and to 181 s. Before the limit, elapsed reads 179 and
 * nothing is delivered. After it, elapsed stops at 180, the recording state is cleared and the
 * file's Uri reaches the callback once. The main looper is idled after each advance so recorder
 * events posted to the main executor are handled.
 */
package app.compose

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.PriorityQueue
import kotlin.coroutines.CoroutineContext

/** The video dialog's seconds ticker (q0_2 kind 16) against the 180 s limit, on virtual time. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RecordingTickerTest {

    @OptIn(InternalCoroutinesApi::class)
    private class VirtualTime : CoroutineDispatcher(), Delay {
        private var now = 0L
        private var seq = 0L
        /**
         * Each entry holds its due time, a sequence number and the work; ordering by time and then
         * by sequence keeps entries due at the same instant in the order they were queued.
         */
        private val queue = PriorityQueue<Triple<Long, Long, Runnable>>(compareBy({ it.first }, { it.second }))
        /**
         * Dispatched work is due at once, at the current virtual time.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue += Triple(now, seq++, block) }
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            // resumeUndispatched continues the coroutine inside runUntil's loop, without queueing
            // it again, at the delay's due time.
            queue += Triple(now + timeMillis, seq++, Runnable { with(continuation) { resumeUndispatched(Unit) } })
        }
        fun runUntil(time: Long) {
            // Runs each entry that is due by the target, setting now to the entry's time first, so
            // work queued during the run is also taken if it falls due in time. For example, a
            // 1000 ms delay queued at 178000 is due at 179000 and runs within runUntil(179_000).
            while (queue.isNotEmpty() && queue.peek()!!.first <= time) queue.poll()!!.let { now = it.first; it.third.run() }
            // Once nothing more is due, the clock moves to the target even if no entry fell
            // exactly on it.
            now = time
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aRecordingIsStoppedAndDeliveredAt180Seconds() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val recorder = Recorder.Builder().build()
        val videoCapture = VideoCapture.withOutput(recorder)
        ProcessCameraProvider.getInstance(context).get()
            .bindToLifecycle(ProcessLifecycleOwner.get(), CameraSelector.DEFAULT_BACK_CAMERA, videoCapture)
        val file = File(context.cacheDir, "VIDEO_20260101_120000.mp4")
        val isRecording = mutableStateOf(true)
        val recordingRef = mutableStateOf<Any?>(null)
        val elapsed = mutableLongStateOf(0L)
        val delivered = ArrayList<Uri>()
        // The Recording returned by start goes into recordingRef, which the ticker and the
        // listener share.
        recordingRef.value = recorder.prepareRecording(context, FileOutputOptions.Builder(file).build())
            .start(ContextCompat.getMainExecutor(context),
                VideoCaptureListener({ uri: Uri -> delivered += uri }, file, recordingRef, isRecording) as Consumer<VideoRecordEvent>)

        val time = VirtualTime()
        // The effect's returned lambda is invoked with the launched scope, so each of its delays
        // waits for runUntil.
        CoroutineScope(time).launch { recordingTickerEffect(context, isRecording, elapsed, recordingRef)(this) }

        // At 179 s one second is still left, so the counter reads 179 and recording continues.
        time.runUntil(179_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(179L, elapsed.longValue)
        assertEquals(true, isRecording.value)
        assertEquals(0, delivered.size)

        // Advancing one second past the limit also checks that elapsed does not count beyond 180.
        time.runUntil(181_000)
        // Idling hands the recorder's final event, posted on the main executor, to the listener.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(180L, elapsed.longValue)
        assertFalse(isRecording.value)
        assertNull(recordingRef.value)
        assertEquals(listOf(Uri.fromFile(file)), delivered)
        // Unbinding keeps this test's camera binding out of later tests.
        ProcessCameraProvider.getInstance(context).get().unbindAll()
    }
}
