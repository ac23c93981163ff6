/*
 * Composable that plays one video in a full-screen dialog. It keeps a single ExoPlayer across
 * recompositions, prepared for videoUrl and set to start once ready, and registers a
 * DisposableEffect whose result releases that player. It then shows a Dialog whose content is
 * VideoPlayerContent, built from the player and onDismiss. The player slot is read before the
 * release-callback slot, and that order must stay fixed.
 */
package app.compose;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.compose.ui.window.SecureFlagPolicy;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.ui.components.TimeSlotWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class FullScreenVideoPlayerDialog {
    public static final void show(String videoUrl, Function0 onDismiss, Composer composer, int changed) {
        onDismiss.getClass();
        Composer activeComposer = composer.startRestartGroup(-2117290197);
        int dirty;
        // videoUrl is compared by equality through changed, while onDismiss is compared by
        // instance; 4 or 32 marks a change, and 2 or 16 marks no change.
        if ((changed & 6) == 0) {
            dirty = (activeComposer.changed(videoUrl) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= activeComposer.changedInstance(onDismiss) ? 32 : 16;
        }
        if (activeComposer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2117290197, dirty, -1, "elmemex.coolplanet.ui.components.dialog.FullScreenVideoPlayerDialog (FullScreenVideoPlayerDialog.kt:33)");
            }
            Context context = (Context) activeComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object rememberedValue = activeComposer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Only the first composition builds the player, so a later videoUrl does not reach it;
            // playing another URL needs this call to leave and re-enter composition.
            if (rememberedValue == companion.getEmpty()) {
                // One player for the dialog, playing the single URL as soon as it is ready.
                ExoPlayer playerImpl = new ExoPlayer.Builder(context).build();
                playerImpl.setMediaItem(MediaItem.fromUri(videoUrl));
                playerImpl.prepare();
                playerImpl.setPlayWhenReady(true);
                activeComposer.updateRememberedValue(playerImpl);
                rememberedValue = playerImpl;
            }
            ExoPlayer exoPlayer = (ExoPlayer) rememberedValue;
            exoPlayer.getClass();
            boolean changedInstance = activeComposer.changedInstance(exoPlayer);
            Object rememberedValue2 = activeComposer.rememberedValue();
            // Kind 1 of PlayerViewFactory acts as the disposer callback, and it is rebuilt only
            // when the remembered player is a different instance.
            if (changedInstance || rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new PlayerViewFactory(exoPlayer, 1);
                activeComposer.updateRememberedValue(rememberedValue2);
            }
            Function1 releaseEffect = (Function1) rememberedValue2;
            // Keyed on Unit, the callback runs once on entry, and its result's dispose runs once
            // when this call leaves composition.
            EffectsKt.DisposableEffect(Unit.INSTANCE, releaseEffect, activeComposer, 6);
            // dirty >> 3 & 14 moves onDismiss's bits into Dialog's first slot. 432 = 48 | 384
            // marks properties and content as static.
            // Full screen: neither the platform's default width nor the system-window insets.
            AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(true, true, SecureFlagPolicy.Inherit, false, false), (Function2) ComposableLambdaKt.rememberComposableLambda(-2125227404, true, new VideoPlayerContent(exoPlayer, onDismiss), activeComposer, 54), activeComposer, dirty >> 3 & 14 | 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            activeComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = activeComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // On restart, a TimeSlotWrapper of kind 1 is built from the same URL and callback and
            // the original changed bits.
            endRestartGroup.updateScope(new TimeSlotWrapper(videoUrl, onDismiss, changed, 1));
        }
    }
}
