/*
 * Builds the body of one of two dialogs as a composable lambda that takes a Composer and an int of
 * change flags. The two constructors fill the same shared fields and set mode, and invoke casts
 * those fields back to the types its constructor stored, so the field contents must match the
 * mode. Mode 0 draws a white rounded card that runs CommonAlertDialogContent with a dialog type,
 * an image loader, texts and actions. Mode 1 draws a full-screen black camera layout with a
 * header, a live preview and a record button. Both branches bracket their body with trace calls
 * and skip to the group end when the composer reports no work.
 */
package app.ui.components

import android.content.Context
import android.net.Uri
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.ComposeLambdaHolder
import app.compose.ContextViewFactory
import app.compose.asContent
import app.compose.composable
import coil.ImageLoader
import java.util.Arrays

/**
 * Implements a two-argument function so an instance can be passed where a composable body of
 * (Composer, Int) is expected; both branches return Unit.
 */
@OptIn(InternalComposeApi::class)
class DialogContentLambda : (Any?, Any?) -> Any? {
    // 0: alert dialog card content, 1: video camera dialog content
    val mode: Int
    /**
     * Set by both constructors; mode 1 needs it non-null because the close button takes it with
     * !!.
     */
    val onClose: (() -> Unit)?
    val typeOrRecording: Any?
    val imageOrElapsed: Any?
    val textOrPreview: Any?
    val textOrContext: Any?
    val textOrNavigation: Any?
    val actionOrCallback: Function<*>?
    val actionOrState: Any?

    constructor(
        onClose: () -> Unit,
        recording: MutableState<*>,
        elapsed: MutableLongState,
        preview: PreviewView,
        context: Context,
        navigation: VideoCapture<Recorder>,
        onResult: (Uri) -> Unit,
        dialogState: MutableState<*>
    ) {
        // Mode 1 stores the camera values in this slot order, and invoke's else branch casts each
        // field back in the same order, so reordering here without changing those casts would
        // throw ClassCastException.
        mode = 1
        this.onClose = onClose
        this.typeOrRecording = recording
        this.imageOrElapsed = elapsed
        this.textOrPreview = preview
        this.textOrContext = context
        this.textOrNavigation = navigation
        actionOrCallback = onResult
        actionOrState = dialogState
    }

    /**
     * o is the Composer and o1 the change-flag int; both are cast without checks, so other
     * argument types fail at the cast.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Any mode other than 0 takes the camera branch.
        when (mode) {
            0 -> {
                // In mode 0, firstText and thirdText are later cast to non-null String for the
                // card content, so both must be non-null in this mode.
                val dialogType = this.typeOrRecording as DialogType
                val dialogImage = this.imageOrElapsed as ImageLoader
                val firstText = this.textOrPreview as String?
                val secondText = this.textOrContext as String?
                @Suppress("UNCHECKED_CAST")
                val firstAction = actionOrCallback as (() -> Unit)?
                val thirdText = this.textOrNavigation as String?
                @Suppress("UNCHECKED_CAST")
                val secondAction = actionOrState as () -> Unit
                val composer = o as Composer
                val intValue = o1 as Int
                // The low two bits of the flags decide whether the body runs; when they equal 2
                // the composer may report nothing to do, and the branch skips to the group end,
                // keeping the earlier output.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // The trace start here is matched by traceEventEnd after the body, and both
                    // are guarded by the same check.
                    if (isTraceInProgress()) {
                        traceEventStart(1295955284, intValue, -1,
                            "elmemex.coolplanet.ui.components.CommonAlertDialog.<anonymous> (CommonAlertDialog.kt:70)")
                    }
                    composer.composable {
                        // The same 16 dp is used for both the card's corner radius and its outer
                        // padding. Only the container colour is set, to white.
                        val f = 16f
                        // The card fills the dialog width minus 16 dp on each side; its content is
                        // a composable lambda running the card content (a remembered ComposableLambda
                        // is no ColumnScope composable here and fails the cast).
                        @Suppress("UNCHECKED_CAST")
                        Card(
                            modifier = Modifier.fillMaxWidth().padding(f.dp),
                            shape = RoundedCornerShape(f.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                            content = {
                                CommonAlertDialogContent(dialogType, dialogImage, firstText as String, secondText, onClose,
                                    firstAction, thirdText as String, secondAction)(this) }
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping still closes the group, so the composer's slot table stays aligned
                    // when the body is not run.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The same slots as mode 0, read here as camera types; recording and dialogState
                // are MutableState of an unchecked type.
                val recording = this.typeOrRecording as MutableState<*>
                val elapsed: LongState = this.imageOrElapsed as MutableLongState
                val preview = this.textOrPreview as PreviewView
                val context = this.textOrContext as Context
                @Suppress("UNCHECKED_CAST")
                val navigation = this.textOrNavigation as VideoCapture<Recorder>
                @Suppress("UNCHECKED_CAST")
                val onResult = actionOrCallback as (Uri) -> Unit
                val dialogState = actionOrState as MutableState<*>
                val composer = o as Composer
                val intValue = o1 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1087833168, intValue, -1,
                            "elmemex.coolplanet.ui.components.dialog.CustomVideoCameraDialog.<anonymous> (CustomVideoCameraDialog.kt:144)")
                    }
                    composer.composable {
                        // Full-screen black box holding a column of header, preview and controls
                        Box(Modifier.fillMaxSize().background(Color.Black)) {
                            Column(Modifier.fillMaxSize()) {
                                // Header section. While not recording, it shows a close button;
                                // while recording, it shows the countdown.
                                Box(Modifier.fillMaxWidth().weight(1.0f).background(Color.Black)) {
                                    // recording must hold a Boolean or the cast fails; reading its
                                    // value here ties this header to it, so the header switches
                                    // between the close button and the countdown whenever it
                                    // changes.
                                    if (!(recording.value as Boolean)) {
                                        IconButton(onClick = onClose!!, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
                                            content = ComposeLambdaHolder.composeLambdaHolderA.asContent())
                                    } else {
                                        // Remaining time of the 180-second limit as mm:ss
                                        val os = arrayOfNulls<Any>(2)
                                        // Clamped at zero so the countdown never shows negative
                                        // time: elapsed 75 gives 105, shown as 01:45; elapsed 200
                                        // gives 0, shown as 00:00.
                                        val max = Math.max(0L, 180L - elapsed.longValue)
                                        val l1 = 60L
                                        os[0] = max / l1
                                        os[1] = max % l1
                                        // Both parts are zero-padded to two digits; with elapsed
                                        // at zero the largest value shown is 03:00.
                                        val format = String.format("%02d:%02d", *Arrays.copyOf(os, 2))
                                        Text(format, Modifier.align(Alignment.Center).padding(16.dp), color = Color.Red,
                                            style = MaterialTheme.typography.titleLarge)
                                    }
                                }
                                // Camera preview section; the view factory is rebuilt only when a
                                // different `preview` instance arrives.
                                Box(Modifier.fillMaxWidth().weight(4.0f).background(Color.Black)) {
                                    // Keyed on preview, so the same PreviewView instance reaches
                                    // AndroidView across recompositions instead of a new factory
                                    // each time.
                                    val factory = remember(preview) { ContextViewFactory(preview, 1) }
                                    @Suppress("UNCHECKED_CAST")
                                    AndroidView(factory = factory as (Context) -> PreviewView, modifier = Modifier.fillMaxSize())
                                }
                                // Controls section, centred, unlike the other boxes.
                                Box(Modifier.fillMaxWidth().weight(1.0f).background(Color.Black), contentAlignment = Alignment.Center) {
                                    // The click action is rebuilt only when context, video capture or the
                                    // result callback changes. It receives both the recording state and
                                    // the dialog state, so a click can flip recording and close the
                                    // dialog through shared state.
                                    val action = remember(context, navigation, onResult) {
                                        // recording and dialogState are captured as state objects,
                                        // not used as keys, so changes to their values reach the
                                        // action without rebuilding it.
                                        ActionLambda(context, navigation, recording, dialogState, onResult)
                                    }
                                    // The button's icon comes from DialogContentLambda2, which is
                                    // given the same recording state and is remembered through
                                    // rememberComposableLambda.
                                    @Suppress("UNCHECKED_CAST")
                                    IconButton(onClick = action as () -> Unit, modifier = Modifier.size(80.dp),
                                        content = rememberComposableLambda(592945127, true, DialogContentLambda2(recording, 2)).asContent())
                                }
                            }
                        }
                    }
                    // Closes the trace section opened before the camera body.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // As in mode 0, a skipped body still closes its group.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * The mode 0 constructor puts thirdText into textOrNavigation and secondAction into
     * actionOrState, which matches the casts in invoke's mode 0 branch; onClose may be null here.
     */
    constructor(
        dialogType: DialogType,
        dialogImage: ImageLoader,
        firstText: String?,
        secondText: String?,
        onClose: (() -> Unit)?,
        firstAction: (() -> Unit)?,
        thirdText: String?,
        secondAction: () -> Unit
    ) {
        mode = 0
        this.typeOrRecording = dialogType
        this.imageOrElapsed = dialogImage
        this.textOrPreview = firstText
        this.textOrContext = secondText
        this.onClose = onClose
        actionOrCallback = firstAction
        this.textOrNavigation = thirdText
        // secondAction is non-null and is passed straight to the card content as its final action.
        actionOrState = secondAction
    }
}
