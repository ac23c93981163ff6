package app.ui.components

import android.content.Context
import androidx.appcompat.widget.f0_2
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import camera.CameraPreview
import common.FunctionBase
import util.Unit
import app.compose.ComposeLambdaHolder
import app.compose.ContextViewFactory
import imaging.DialogImage
import model.DialogType
import navigation.NavigationState
import util.ComposeFunction0
import util.ComposeFunction2
import util.ValueCallback
import java.util.Arrays

/**
 * One composable lambda serves two dialogs; `mode` decides how every `Any?` field is read, so each
 * constructor must fill the fields with the types that `invoke` casts them to, or `invoke` throws
 * ClassCastException.
 */
class DialogContentLambda : ComposeFunction2 {
    // 0: alert dialog card content, 1: video camera dialog content
    val mode: Int
    val onClose: ComposeFunction0
    val typeOrRecording: Any?
    val imageOrElapsed: Any?
    val textOrPreview: Any?
    val textOrContext: Any?
    val textOrNavigation: Any?
    val actionOrCallback: FunctionBase
    val actionOrState: Any?

    constructor(
        onClose: ComposeFunction0,
        recording: MutableState<*>,
        elapsed: MutableLongState,
        preview: CameraPreview,
        context: Context,
        navigation: NavigationState,
        onResult: ValueCallback,
        dialogState: MutableState<*>
    ) {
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
     * `o` is the Composer and `o1` the change bitmask Compose passes to a two-argument composable
     * lambda.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (mode) {
            0 -> {
                val dialogType = this.typeOrRecording as DialogType
                val dialogImage = this.imageOrElapsed as DialogImage
                val firstText = this.textOrPreview as String?
                val secondText = this.textOrContext as String?
                val firstAction = actionOrCallback as ComposeFunction0
                val thirdText = this.textOrNavigation as String?
                val secondAction = actionOrState as ComposeFunction0
                val composer = o as Composer
                val intValue = o1 as Int
                // When the low two bits equal 2 (no parameter changed) and the composer allows
                // skipping, the whole body is skipped and `skipToGroupEnd` keeps the slot table in
                // step.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1295955284, intValue, -1,
                            "elmemex.coolplanet.ui.components.CommonAlertDialog.<anonymous> (CommonAlertDialog.kt:70)")
                    }
                    // The same 16 dp is used for both the card's corner radius and its outer
                    // padding.
                    val f = 16f
                    val shape: RoundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(f))
                    // Only the container colour is set to white; the zero arguments and the mask
                    // 14 leave the other three colours at their defaults.
                    val colors: CardColors = CardDefaults.cardColors_ro_MJ88(Color.Companion.getWhite_0d7_KjU(),
                        0L, 0L, 0L, composer, (CardDefaults.`$stable` shl 12) or 6, 14)
                    // The card fills the dialog width minus 16 dp on each side; its content is
                    // remembered under a fixed key so recomposition reuses the same lambda
                    // instance.
                    CardKt.Card(PaddingKt.padding_3ABfNKs(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1,
                        null), Dp.constructor_impl(f)), shape, colors, null, null,
                        ComposableLambdaKt.rememberComposableLambda(-1047496286, true,
                            CommonAlertDialogContent(dialogType, dialogImage, firstText, secondText, onClose,
                                firstAction, thirdText, secondAction), composer, 54), composer, 196614, 24)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            else -> {
                // Video mode: these casts only hold for objects passed to the eight-argument
                // camera constructor.
                val recording = this.typeOrRecording as MutableState<*>
                val elapsed: LongState = this.imageOrElapsed as MutableLongState
                val preview = this.textOrPreview as CameraPreview
                val context = this.textOrContext as Context
                val navigation = this.textOrNavigation as NavigationState
                val onResult = actionOrCallback as ValueCallback
                val dialogState = actionOrState as MutableState<*>
                val composer = o as Composer
                val intValue = o1 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1087833168, intValue, -1,
                            "elmemex.coolplanet.ui.components.dialog.CustomVideoCameraDialog.<anonymous> (CustomVideoCameraDialog.kt:144)")
                    }
                    // Full-screen black box
                    val modifier = BackgroundKt.`background_bw27NRU$default`(
                        SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null),
                        Color.Companion.getBlack_0d7_KjU(), null, 2, null)
                    // Outer box: full screen, black, children placed from the top start.
                    val maybeCached: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    // The composite key hash is folded to an Int and stored on the node; each
                    // nested node repeats this sequence.
                    val hashCodeL = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentComposition: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                    val companion = ComposeUiNode.Companion
                    val nodeConstructor = companion.Constructor
                    // Node creation needs a UI applier; `invalidApplier` fails immediately rather
                    // than building a node with nowhere to attach it.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // On first composition a new layout node is created; on later passes the
                    // existing node is reused. Every `startReusableNode` here must be matched by
                    // an `endNode`, in reverse order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.constructor_impl(composer)
                    f0_2.y(companion, nodeComposer, maybeCached, nodeComposer, currentComposition)
                    Updater.set_impl_2(nodeComposer, materializeModifier,
                        f0_2.l(companion, nodeComposer, hashCodeL, nodeComposer))
                    val scope: BoxScope = BoxScopeInstance

                    // Column holding the header, preview and controls sections
                    val modifier2 = SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null)
                    val maybeCached2: MeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                        Alignment.Companion.Start, composer, 0)
                    val hashCodeL2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentComposition2: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier2 = ComposedModifierKt.materializeModifier(composer, modifier2)
                    val nodeConstructor2 = companion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor2)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer2 = Updater.constructor_impl(composer)
                    f0_2.y(companion, nodeComposer2, maybeCached2, nodeComposer2, currentComposition2)
                    Updater.set_impl_2(nodeComposer2, materializeModifier2,
                        f0_2.l(companion, nodeComposer2, hashCodeL2, nodeComposer2))
                    val column = ColumnScopeInstance

                    // Header section
                    val modifier3 = BackgroundKt.`background_bw27NRU$default`(ColumnScope.`weight$default`(column,
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), 1.0f, false, 2, null),
                        Color.Companion.getBlack_0d7_KjU(), null, 2, null)
                    val maybeCached3: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCodeL3 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentComposition3: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier3 = ComposedModifierKt.materializeModifier(composer, modifier3)
                    val nodeConstructor3 = companion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor3)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer3 = Updater.constructor_impl(composer)
                    f0_2.y(companion, nodeComposer3, maybeCached3, nodeComposer3, currentComposition3)
                    Updater.set_impl_2(nodeComposer3, materializeModifier3,
                        f0_2.l(companion, nodeComposer3, hashCodeL3, nodeComposer3))
                    // While not recording, the header shows a close button; while recording, it
                    // shows the countdown. The two replace groups have different keys, so
                    // switching state replaces the branch instead of reusing the other branch's
                    // slots.
                    if (!(recording.value as Boolean)) {
                        composer.startReplaceGroup(1800163962)
                        // Close button sits in the header's top-end corner, inset by 16 dp.
                        val closeModifier = PaddingKt.padding_3ABfNKs(scope.align(Modifier.Companion,
                            Alignment.Companion.TopEnd), Dp.constructor_impl(16f))
                        val closeIcon: ComposableLambda = ComposeLambdaHolder.closeIcon
                        IconButtonKt.IconButton(onClose, closeModifier, false, null, null, closeIcon, composer, 196608, 28)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1800737245)
                        // Remaining time of the 180-second limit as mm:ss
                        val os = arrayOfNulls<Any>(2)
                        // Remaining seconds are clamped at zero. For example, elapsed 75 gives
                        // 105, which shows as 01:45; elapsed 200 shows 00:00 instead of a negative
                        // time.
                        val max = Math.max(0L, 180L - elapsed.longValue)
                        val l1 = 60L
                        val minutes = max / l1
                        val seconds = max % l1
                        os[0] = minutes
                        os[1] = seconds
                        // `%02d` zero-pads both fields to two digits; the array is spread as
                        // varargs.
                        val format = String.format("%02d:%02d", *Arrays.copyOf(os, 2))
                        val red = Color.Companion.getRed_0d7_KjU()
                        val titleLarge: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`)
                            .titleLarge
                        TextKt.Text__4IGK_g(format,
                            PaddingKt.padding_3ABfNKs(scope.align(Modifier.Companion, Alignment.Companion.Center),
                                Dp.constructor_impl(16f)), red, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, titleLarge, composer, 384, 0, 65528)
                        composer.endReplaceGroup()
                    }
                    // Closes the header box; the preview box below is a sibling inside the column.
                    composer.endNode()

                    // Camera preview section
                    val modifier4 = BackgroundKt.`background_bw27NRU$default`(ColumnScope.`weight$default`(column,
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), 4.0f, false, 2, null),
                        Color.Companion.getBlack_0d7_KjU(), null, 2, null)
                    val maybeCached4: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCodeL4 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentComposition4: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier4 = ComposedModifierKt.materializeModifier(composer, modifier4)
                    val nodeConstructor4 = companion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor4)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer4 = Updater.constructor_impl(composer)
                    f0_2.y(companion, nodeComposer4, maybeCached4, nodeComposer4, currentComposition4)
                    Updater.set_impl_2(nodeComposer4, materializeModifier4,
                        f0_2.l(companion, nodeComposer4, hashCodeL4, nodeComposer4))
                    // The view factory is rebuilt only when a different `preview` instance
                    // arrives, so AndroidView does not get a new factory on every recomposition.
                    val changedInstance = composer.changedInstance(preview)
                    var rememberedValue = composer.rememberedValue()
                    if (changedInstance || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = ContextViewFactory(preview, 1)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The platform view fills the whole preview section.
                    AndroidView_androidKt.AndroidView(rememberedValue as ValueCallback,
                        SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null), null, composer, 48, 4)
                    composer.endNode()

                    // Controls section
                    val modifier5 = BackgroundKt.`background_bw27NRU$default`(ColumnScope.`weight$default`(column,
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), 1.0f, false, 2, null),
                        Color.Companion.getBlack_0d7_KjU(), null, 2, null)
                    // Controls are centred in their section, unlike the other boxes, which align
                    // to the top start.
                    val maybeCached5: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val hashCodeL5 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentComposition5: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier5 = ComposedModifierKt.materializeModifier(composer, modifier5)
                    val nodeConstructor5 = companion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor5)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer5 = Updater.constructor_impl(composer)
                    f0_2.y(companion, nodeComposer5, maybeCached5, nodeComposer5, currentComposition5)
                    Updater.set_impl_2(nodeComposer5, materializeModifier5,
                        f0_2.l(companion, nodeComposer5, hashCodeL5, nodeComposer5))
                    // Non-short-circuit `or` is used so all three `changed` checks always run.
                    // Each check reads a slot, and skipping one would shift the slots read later.
                    val changed = composer.changedInstance(context) or composer.changedInstance(navigation) or
                        composer.changed(onResult)
                    val rememberedValue2 = composer.rememberedValue()
                    val action: Any?
                    val recordingState: MutableState<*>
                    // The click action is rebuilt only when context, navigation or the result
                    // callback changes; otherwise the remembered instance is reused.
                    if (!changed && rememberedValue2 !== Composer.Companion.Empty) {
                        action = rememberedValue2
                        recordingState = recording
                    } else {
                        recordingState = recording
                        // The action receives both the recording state and the dialog state, so a
                        // click can flip recording and close the dialog through shared state.
                        action = ActionLambda(context, navigation, recordingState, dialogState, onResult)
                        composer.updateRememberedValue(action)
                    }
                    // An 80 dp button whose icon content is driven by the same recording state as
                    // the header.
                    IconButtonKt.IconButton(action as ComposeFunction0,
                        SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(80f)), false, null, null,
                        ComposableLambdaKt.rememberComposableLambda(592945127, true,
                            StateContentLambda(recordingState, 2), composer, 54), composer, 196656, 28)
                    // These three `endNode` calls close, in order, the controls box, the column
                    // and the outer full-screen box.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
        }
    }

    /**
     * Alert-card constructor: the text and action slots reuse the fields that hold camera objects
     * in video mode.
     */
    constructor(
        dialogType: DialogType,
        dialogImage: DialogImage,
        firstText: String?,
        secondText: String?,
        onClose: ComposeFunction0,
        firstAction: ComposeFunction0,
        thirdText: String?,
        secondAction: ComposeFunction0
    ) {
        // Mode 0 selects the card branch in `invoke`; any other value takes the camera branch.
        mode = 0
        this.typeOrRecording = dialogType
        this.imageOrElapsed = dialogImage
        this.textOrPreview = firstText
        this.textOrContext = secondText
        this.onClose = onClose
        actionOrCallback = firstAction
        this.textOrNavigation = thirdText
        actionOrState = secondAction
    }
}
