/*
 * Composable that shows a camera capture dialog: it keeps one PreviewView and one ImageCapture use
 * case across recompositions, launches a block that binds them to the current context and
 * lifecycle, then shows a Dialog whose content is CameraCaptureContent. The remember slots are
 * read in a fixed order (preview, capture, bind block), and that order must stay the same on every
 * composition. A DialogContentRunner of kind 0 is registered to rerun show on recomposition.
 */
package app.compose;

import android.content.Context;
import android.util.Size;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.lifecycle.LifecycleOwner;

import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CustomCameraDialog {
    public static final void show(Function0 onDismiss, Function1 onResult, Composer composer, int changed) {
        onDismiss.getClass();
        onResult.getClass();
        Composer activeComposer = composer.startRestartGroup(-1991238595);
        int dirty;
        // When the caller gave no state for onDismiss (bits 1–3 zero), it is compared by instance:
        // 4 marks it changed and 2 unchanged; onResult uses the next three bits, with 32 or 16.
        if ((changed & 6) == 0) {
            dirty = (activeComposer.changedInstance(onDismiss) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= activeComposer.changedInstance(onResult) ? 32 : 16;
        }
        // 19 keeps the force bit and the unchanged bits of both parameters, so only 18 lets the
        // body skip; for example, 19 (forced) or 20 (onDismiss changed) runs it.
        if (activeComposer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1991238595, dirty, -1, "elmemex.coolplanet.ui.components.dialog.CustomCameraDialog (CustomCameraDialog.kt:50)");
            }
            Context context = (Context) activeComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            LifecycleOwner lifecycleOwner = activeComposer.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner());

            Object rememberedValue = activeComposer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The Empty sentinel is returned only the first time this slot is read, so the
            // PreviewView is built once and then reused.
            if (rememberedValue == companion.getEmpty()) {
                PreviewView newPreview = new PreviewView(context);
                rememberedValue = newPreview;
                newPreview.setScaleType(PreviewView.ScaleType.FILL_CENTER);
                activeComposer.updateRememberedValue(rememberedValue);
            }
            PreviewView cameraPreview = (PreviewView) rememberedValue;

            Object rememberedValue2 = activeComposer.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                Size size = new Size(1080, 1440);
                rememberedValue2 = new ImageCapture.Builder().setTargetResolution(size).build();
                activeComposer.updateRememberedValue(rememberedValue2);
            }
            ImageCapture captureUseCase = (ImageCapture) rememberedValue2;
            captureUseCase.getClass();
            // The non-short-circuit | makes every changedInstance call run, since each one reads
            // and updates its own composer slot.
            boolean inputsChanged = activeComposer.changedInstance(context) | activeComposer.changedInstance(lifecycleOwner)
                    | activeComposer.changedInstance(cameraPreview) | activeComposer.changedInstance(captureUseCase);
            Object rememberedValue3 = activeComposer.rememberedValue();
            if (inputsChanged || rememberedValue3 == companion.getEmpty()) {
                // The bind body (q0_2 kind 14 in the recovered code) is in CameraEffects.kt.
                Function2 bindBlock = CameraEffectsKt.bindCameraEffect(context, lifecycleOwner, captureUseCase, cameraPreview);
                activeComposer.updateRememberedValue(bindBlock);
                rememberedValue3 = bindBlock;
            }
            Function2 bindEffect = (Function2) rememberedValue3;
            // Keyed on Unit, the effect starts once when this call enters composition and is not
            // relaunched when a new bind block is remembered later.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, bindEffect, activeComposer, 6);
            // dirty & 14 gives onDismiss's bits to Dialog's first slot, and 384 marks the content
            // lambda static; the trailing 2 lets the null properties take their default.
            AndroidDialog_androidKt.Dialog(onDismiss, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-998100972, true, new CameraCaptureContent(onDismiss, cameraPreview, context, captureUseCase, onResult), activeComposer, 54), activeComposer, (dirty & 14) | 384, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            activeComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = activeComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new DialogContentRunner(onDismiss, onResult, changed, 0));
        }
    }
}
