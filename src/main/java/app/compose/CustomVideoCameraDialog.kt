package app.compose

import android.content.Context
import android.net.Uri
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import app.ui.components.DialogContentLambda
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Composable
fun ShowCustomVideoCameraDialog(
    onDismissRequest: () -> Unit,
    content: (Uri) -> Unit
) {
    val context: Context = LocalContext.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    // The view is remembered so the camera binding and the content keep drawing to one surface
    // across recompositions; FILL_CENTER crops to fill it.
    val previewView: PreviewView = remember {
        PreviewView(context).apply {
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
    }

    // One executor for the dialog's lifetime; it goes to the disposal callbacks together with
    // recordingRef.
    val executor: ExecutorService = remember { Executors.newSingleThreadExecutor() }
    val recordingRef: MutableState<Any?> = remember { mutableStateOf(null) }
    val isRecording: MutableState<Boolean> = remember { mutableStateOf(false) }

    val recorder: Recorder = remember {
        Recorder.Builder()
            // HD, falling back to a lower quality (the compiled code names them Quality.c and
            // FallbackStrategy.c; which constants those were is a guess)
            .setQualitySelector(QualitySelector.from(Quality.HD, FallbackStrategy.lowerQualityOrHigherThan(Quality.HD)))
            .build()
    }

    // The content records through this same VideoCapture instance, which is the one given to the
    // camera effect.
    val videoCapture: VideoCapture<Recorder> = remember {
        VideoCapture.withOutput(recorder)
    }

    // Started once; the block is rebuilt only when one of its inputs changes
    val cameraEffect = remember(context, lifecycleOwner, previewView, videoCapture) {
        bindCameraEffect(context, lifecycleOwner, videoCapture, previewView)
    }
    // With Unit as the key, a rebuilt block does not restart the effect that is already running.
    LaunchedEffect(Unit, block = cameraEffect)

    // Keyed on Unit, so its disposal runs once, when the dialog leaves composition: a running
    // recording is closed and the executor shut down.
    DisposableEffect(Unit) {
        onDispose {
            (recordingRef.value as Recording?)?.close()
            executor.shutdown()
        }
    }

    val elapsedSeconds: MutableLongState = remember { mutableLongStateOf(0L) }

    val recordingEffect = remember(context) {
        recordingTickerEffect(context, isRecording, elapsedSeconds, recordingRef)
    }
    // Keyed on the recording flag, so the effect is cancelled and relaunched each time recording
    // starts or stops.
    LaunchedEffect(isRecording.value, block = recordingEffect)

    // A back press or outside tap closes the dialog only while not recording.
    val dismiss: () -> Unit = remember(onDismissRequest) {
        { if (!isRecording.value) onDismissRequest() }
    }

    // Back presses and outside taps go through dismiss, which also gets isRecording; the content
    // gets the plain onDismissRequest.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        DialogContentLambda(
            onDismissRequest,
            isRecording,
            elapsedSeconds,
            previewView,
            context,
            videoCapture,
            content,
            recordingRef
        ).asContent()()
    }
}
