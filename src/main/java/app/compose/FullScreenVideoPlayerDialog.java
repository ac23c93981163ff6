package app.compose;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.media3.exoplayer.ExoPlayer;

import app.ui.components.TimeSlotWrapper;

import checks.StateChecks;

import collect.ArraySeq;
import collect.ImmutableSeq;
import collect.SeqIterator;

import functions.ComposeFunction0;
import functions.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import media.ClipSettings;
import media.ClipSettingsBuilder;
import media.IllegalSeekException;
import media.LiveSettings;
import media.LiveSettingsBuilder;
import media.LocalSource;
import media.MediaEntry;
import media.MediaInfo;
import media.RequestInfo;

import mediautil.MediaUtil;

import playback.PlaybackSnapshot;
import playback.PlayerBuilder;
import playback.PlayerImpl;
import playback.SetSourcesMessage;
import playback.SourceHolder;
import playback.SourceHolderSnapshot;
import playback.SourceTimeline;

import source.PlayableSource;
import source.ShuffleSequence;

import util.Unit;

/**
 * Full-screen dialog that plays one video URL. The player is built on first composition and
 * remembered after that.
 */
public abstract class FullScreenVideoPlayerDialog {
    public static final void show(String videoUrl, ComposeFunction0 onDismiss, Composer composer, int changed) {
        onDismiss.getClass();
        Composer activeComposer = composer.startRestartGroup(-2117290197);
        int dirty;
        if ((changed & 6) == 0) {
            // The URL is compared by equality with changed(), and the callback by identity with
            // changedInstance().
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
            if (rememberedValue == companion.getEmpty()) {
                PlayerBuilder playerBuilder = new PlayerBuilder(context);
                // A builder may produce only one player. checkState fails if build has already
                // been called.
                StateChecks.checkState(!playerBuilder.buildCalled);
                playerBuilder.buildCalled = true;
                PlayerImpl playerImpl = new PlayerImpl(playerBuilder);
                Uri uri = Uri.parse(videoUrl);
                ClipSettingsBuilder clipSettingsBuilder = new ClipSettingsBuilder();
                SeqIterator emptyIterator = ImmutableSeq.EMPTY_ITERATOR;
                ArraySeq emptySeq = ArraySeq.EMPTY;
                List streamKeys = Collections.EMPTY_LIST;
                ArraySeq subtitles = ArraySeq.EMPTY;
                LiveSettingsBuilder liveSettingsBuilder = new LiveSettingsBuilder();
                RequestInfo requestInfo = RequestInfo.EMPTY;
                // A null URI leaves the entry without a local source. -9223372036854775807L is
                // Long.MIN_VALUE + 1, and the same value is passed for the start position below.
                LocalSource localSource = uri != null ? new LocalSource(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
                ArraySeq mediaEntries = ImmutableSeq.of(new MediaEntry("", new ClipSettings(clipSettingsBuilder), localSource, new LiveSettings(liveSettingsBuilder), MediaInfo.EMPTY, requestInfo));

                // Replace the playlist with the single entry
                playerImpl.verifyApplicationThread();
                // Every entry becomes a media source before the playlist is replaced.
                ArrayList sources = new ArrayList<>();
                for (int index = 0; index < mediaEntries.size; index++) {
                    MediaEntry entry = (MediaEntry) mediaEntries.get(index);
                    sources.add(playerImpl.mediaSourceFactory.createMediaSource(entry));
                }
                playerImpl.verifyApplicationThread();
                playerImpl.getWindowIndex(playerImpl.playbackInfo);
                playerImpl.computePosition();
                playerImpl.pendingOperationAcks++;
                ArrayList snapshots = playerImpl.sourceSnapshots;
                // Old snapshots are cleared, and each new one is inserted at its holder's index so
                // the two lists stay aligned.
                snapshots.clear();
                ArrayList holders = new ArrayList<>();
                for (int index = 0; index < sources.size(); index++) {
                    SourceHolder holder = new SourceHolder((PlayableSource) sources.get(index), playerImpl.useLazyPreparation);
                    holders.add(holder);
                    snapshots.add(index, new SourceHolderSnapshot(holder.uid, holder.mediaSource));
                }
                ShuffleSequence shuffleSequence = playerImpl.shuffleOrder;
                int holderCount = holders.size();
                shuffleSequence.getClass();
                // The new shuffle order is sized to the new holder count and seeded from the
                // previous order's random.
                playerImpl.shuffleOrder = new ShuffleSequence(new Random(shuffleSequence.random.nextLong())).withLength(holderCount);
                SourceTimeline timeline = new SourceTimeline(snapshots, playerImpl.shuffleOrder);
                boolean timelineEmpty = timeline.isEmpty();
                int windowCount = timeline.windowCount;
                if (!timelineEmpty && -1 >= windowCount) {
                    throw new IllegalSeekException();
                }
                int firstWindowIndex = timeline.getFirstWindowIndex(playerImpl.shuffleModeEnabled);
                PlaybackSnapshot masked = playerImpl.maskTimeline(playerImpl.playbackInfo, timeline, playerImpl.getPeriodPosition(timeline, firstWindowIndex, -9223372036854775807L));
                int playbackState = masked.playbackState;
                // 1 is kept as is. A non-empty timeline with a first window below windowCount
                // becomes 2, and otherwise 4. A non-empty timeline whose first index is -1 keeps
                // the masked state.
                if (playbackState == 1) {
                    playbackState = 1;
                } else if (!timeline.isEmpty()) {
                    if (firstWindowIndex != -1) {
                        if (firstWindowIndex < windowCount) {
                            playbackState = 2;
                        } else {
                            playbackState = 4;
                        }
                    }
                } else {
                    playbackState = 4;
                }
                PlaybackSnapshot updated = PlayerImpl.withPlaybackState(masked, playbackState);
                long startPositionUs = MediaUtil.msToUs(-9223372036854775807L);
                ShuffleSequence currentShuffle = playerImpl.shuffleOrder;
                // The internal player receives the holders, shuffle order and start window by
                // message. The application-side state below is updated without waiting for it.
                playerImpl.internalPlayer.handler.obtainMessage(17, new SetSourcesMessage(holders, currentShuffle, firstWindowIndex, startPositionUs)).sendToTarget();
                playerImpl.updatePlaybackInfo(updated, 0, !playerImpl.playbackInfo.periodId.periodUid.equals(updated.periodId.periodUid) && !playerImpl.playbackInfo.timeline.isEmpty(), 4, playerImpl.positionUs(updated), -1, false);
                // Once the playlist is in place, the player is prepared and play-when-ready is set
                // to true.
                playerImpl.prepareInternal();
                playerImpl.verifyApplicationThread();
                playerImpl.updatePlayWhenReady(1, true);
                activeComposer.updateRememberedValue(playerImpl);
                rememberedValue = playerImpl;
            }
            ExoPlayer exoPlayer = (ExoPlayer) rememberedValue;
            exoPlayer.getClass();
            boolean changedInstance = activeComposer.changedInstance(exoPlayer);
            Object rememberedValue2 = activeComposer.rememberedValue();
            // The dispose effect is rebuilt whenever the remembered player instance changes.
            if (changedInstance || rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new PlayerViewFactory(exoPlayer, 1);
                activeComposer.updateRememberedValue(rememberedValue2);
            }
            ValueCallback releaseEffect = (ValueCallback) rememberedValue2;
            // Keyed on Unit, so the dispose callback runs only when the dialog leaves composition.
            EffectsKt.DisposableEffect(Unit.INSTANCE, releaseEffect, activeComposer, 6);
            // dirty >> 3 & 14 moves onDismiss's bits into Dialog's first slot. 432 = 48 | 384
            // marks properties and content as static.
            AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(false, false, null, false, false, null, 39, null), ComposableLambdaKt.rememberComposableLambda(-2125227404, true, new androidx.compose.foundation.text.input.internal.selection.j_2(8, exoPlayer, onDismiss), activeComposer, 54), activeComposer, dirty >> 3 & 14 | 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            activeComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = activeComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart scope receives the original URL, callback and changed bits.
            endRestartGroup.updateScope(new TimeSlotWrapper(videoUrl, onDismiss, changed, 1));
        }
    }
}
