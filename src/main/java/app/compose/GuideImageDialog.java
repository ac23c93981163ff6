/*
 * Composable that shows a guide image dialog only while visible is true; its content is
 * GuideImageContent, built from onDismiss, the photo URL list, the selected index and
 * onImageAction. Each of the five parameters gets three changed bits, and the body is skipped only
 * when all five are unchanged and nothing forces a run.
 */
package app.compose;

import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class GuideImageDialog {
    public static final void show(boolean visible, Function0 onDismiss, Function1 onImageAction, int selectedIndex, List photoUrls, Composer composer, int changed) {
        onDismiss.getClass();
        onImageAction.getClass();
        Composer activeComposer = composer.startRestartGroup(1336927204);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (activeComposer.changed(visible) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= activeComposer.changedInstance(onDismiss) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= activeComposer.changedInstance(onImageAction) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= activeComposer.changed(selectedIndex) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= activeComposer.changedInstance(photoUrls) ? 16384 : 8192;
        }
        // 9363 keeps bit 0 and the unchanged bit of each parameter; 9362 = 2+16+128+1024+8192
        // means all five are unchanged, and only that value allows a skip.
        if (activeComposer.shouldExecute((dirty & 9363) != 9362, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1336927204, dirty, -1, "elmemex.coolplanet.ui.components.dialog.GuideImageDialog (GuideImageDialog.kt:52)");
            }
            // Logs on every executed body, including while the dialog is hidden.
            Log.d("GuideImageDialog", "Guide photo urls: " + photoUrls);
            // The two branches use different group keys, so hiding the dialog drops its slots
            // instead of matching them against the empty branch; both groups close at the single
            // endReplaceGroup.
            if (visible) {
                activeComposer.startReplaceGroup(1167127139);
                // dirty >> 3 & 14 moves onDismiss's bits into Dialog's first slot, and 432 marks
                // properties and content static; the properties keep back-press and outside-tap
                // dismissal and turn off the platform default width.
                AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(true, true, false), (Function2) ComposableLambdaKt.rememberComposableLambda(1177594994, true, new GuideImageContent(onDismiss, photoUrls, selectedIndex, onImageAction), activeComposer, 54), activeComposer, dirty >> 3 & 14 | 432, 0);
            } else {
                activeComposer.startReplaceGroup(1164672094);
            }
            activeComposer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            activeComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = activeComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda (the missing androidx.compose.foundation.m_2) re-runs show with the
            // same arguments and the changed bits with bit 0 set.
            endRestartGroup.updateScope((Function2) (composer2, changed2) -> {
                show(visible, onDismiss, onImageAction, selectedIndex, photoUrls, (Composer) composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
