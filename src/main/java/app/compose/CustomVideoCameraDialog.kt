package app.compose

import android.content.Context
import android.net.Uri
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.b_2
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
import androidx.lifecycle.q0_2
import app.ui.components.DialogContentLambda
import app.ui.effects.EffectCallbacks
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
            .setQualitySelector(QualitySelector.from(Quality.c, FallbackStrategy.c))
            .build()
    }

    // The content records through this same VideoCapture instance, which is the one given to the
    // camera effect.
    val videoCapture: VideoCapture<Recorder> = remember {
        VideoCapture.withOutput(recorder)
    }

    // Started once; the block is rebuilt only when one of its inputs changes
    val cameraEffect = remember(context, lifecycleOwner, previewView, videoCapture) {
        q0_2(context, lifecycleOwner, videoCapture, previewView, null, 15)
    }
    // With Unit as the key, a rebuilt block does not restart the effect that is already running.
    LaunchedEffect(Unit, cameraEffect)

    val disposeEffect = remember(executor) {
        EffectCallbacks(7, executor, recordingRef)
    }
    // Keyed on Unit, so its disposal runs once, when the dialog leaves composition.
    DisposableEffect(Unit, disposeEffect)

    val elapsedSeconds: MutableLongState = remember { mutableLongStateOf(0L) }

    val recordingEffect = remember(context) {
        q0_2(
            context,
            isRecording,
            elapsedSeconds,
            recordingRef,
            null,
            16
        )
    }
    // Keyed on the recording flag, so the effect is cancelled and relaunched each time recording
    // starts or stops.
    LaunchedEffect(isRecording.value, recordingEffect)

    val dismiss = remember(onDismissRequest) {
        b_2(20, onDismissRequest, isRecording)
    }

    // Back presses and outside taps go through dismiss, which also gets isRecording; the content
    // gets the plain onDismissRequest.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        DialogContentLambda(
            onDismissRequest = onDismissRequest,
            isRecording = isRecording,
            elapsedSeconds = elapsedSeconds,
            previewView = previewView,
            context = context,
            videoCapture = videoCapture,
            onComplete = content,
            recordingRef = recordingRef
        )
    }
}
