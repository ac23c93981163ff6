/*
 * Bundles many unrelated deferred actions into one Runnable. The integer kind picked at
 * construction selects a branch of run(), and the target object is cast to the type that branch
 * expects. Branches include loading emoji font metadata and reporting it to a callback, counting
 * down a latch, releasing camera, audio and video resources, notifying session listeners and
 * draining work queues. Branches share no state beyond the target, and a target of the wrong type
 * fails with ClassCastException only when run() executes.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.appcompat.widget.b2_2;
import androidx.room.z0_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import audio.AudioRecorder;
import base.Logger;
import base.Releaser;
import camera.Entry;
import camera.EntryMap;
import camera.Poller;
import camera.ResourceHolder;
import camera.Session;
import concurrency.Latch;
import dispatch.Dispatcher;
import errors.ErrorSink;
import failures.UriErrors;
import fonts.FontInfo;
import loading.ResultUtils;
import metadata.LoadListener;
import metadata.MetadataLoader;
import metadata.MetadataRepo;
import metadata.Releasable;
import providers.PackageLoader;
import recording.Holder;
import recording.NavigationState;
import recording.SubmissionHistoryContent;
import state.StateToken;
import status.StatusBadgeUpdate;
import support.StateBridge;
import sync.DeferredTask;
import sync.SyncController;
import sync.SyncState;
import tracing.TraceSupport;
import tracking.Tracker;
import transitions.Dispatch;
import transitions.FragmentHostController;
import transitions.HostedController;
import transitions.ReleaseHandler;
import transitions.SessionListener;
import transitions.StateMapper;
import typeface.TypefaceBuilder;
import video.Closer;
import video.ResourceRef;
import vision.CursorUtil;
import work.Counter;
import work.WorkRunner;
import work.WorkScheduler;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashSet;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 28 have their own case, and any other value goes to
     * WorkRunner.process.
     */
    public final int kind;
    public final Object target;

    /**
     * Fixes kind 16, so run() calls load() on the given loader.
     */
    public TaskRunnable(MetadataLoader listener, LoadListener callback) {
        this.kind = 16;
        this.target = listener;
    }

    /**
     * Decrements the latch count under its lock unless the latch is already done. Reaching exactly
     * 0 releases the latch, while going below 0 records an IllegalStateException as its failure
     * instead. For a count of 2, the first call leaves 1 and the second releases.
     */
    private final void countDown() {
        Latch latch = (Latch) this.target;
        synchronized (latch.lock) {
            if (!latch.done) {
                long count = latch.count - 1;
                latch.count = count;
                if (count <= 0) {
                    if (count < 0) {
                        IllegalStateException illegalStateException = new IllegalStateException();
                        // Java monitors are reentrant, so re-locking the lock already held here
                        // does not block.
                        synchronized (latch.lock) {
                            latch.failure = illegalStateException;
                        }
                    } else {
                        latch.release();
                    }
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Loads emoji metadata from a font request. It fetches the font, builds a
                // Typeface, maps the font file and parses the metadata into a MetadataRepo. It
                // then reports success, or any thrown error, to the callback and calls finish() on
                // both paths.
                FontRequestWorker fontRequestWorker = (FontRequestWorker) this.target;
                synchronized (fontRequestWorker.lock) {
                    // With no callback set, the work is skipped and finish() is not called.
                    if (fontRequestWorker.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fetchFonts = fontRequestWorker.fetchFonts();
                    int resultCode = fetchFonts.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontRequestWorker.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the outer catch
                    // reports through onFailure.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    try {
                        int traceState = TraceSupport.STATE;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        PackageLoader loader = fontRequestWorker.loader;
                        Context context = fontRequestWorker.context;
                        loader.getClass();
                        FontInfo[] fontInfoArr = {fetchFonts};
                        CursorUtil typefaceImpl = TypefaceBuilder.INSTANCE;
                        StateBridge.beginTraceSection("TypefaceCompat.createFromFontInfo");
                        Typeface createFromFontInfo;
                        try {
                            createFromFontInfo = TypefaceBuilder.INSTANCE.createFromFontInfo(context, fontInfoArr, 0);
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                        MappedByteBuffer buffer = StateBridge.mapFontFile(fontRequestWorker.context, fetchFonts.uri);
                        // A missing mapped buffer or typeface aborts with an exception, which is
                        // reported to the callback like any other failure.
                        if (buffer == null || createFromFontInfo == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new MetadataRepo(createFromFontInfo, StateBridge.readMetadata(buffer));
                        } catch (Throwable th) {
                            int state = TraceSupport.STATE;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th2) {
                        int state = TraceSupport.STATE;
                        Trace.endSection();
                        throw th2;
                    }
                    Trace.endSection();
                    // The callback is read and invoked under the lock; if onLoaded throws, the
                    // outer catch reports that error through onFailure instead.
                    synchronized (fontRequestWorker.lock) {
                        ResultUtils callback = fontRequestWorker.callback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    fontRequestWorker.finish();
                    return;
                } catch (Throwable th3) {
                    synchronized (fontRequestWorker.lock) {
                        ResultUtils callback2 = fontRequestWorker.callback;
                        if (callback2 != null) {
                            callback2.onFailure(th3);
                        }
                    }
                    fontRequestWorker.finish();
                    return;
                }
            }
            case 1:
                ((ErrorSink) this.target).fail(-1, new UriErrors(9));
                return;
            case 2: {
                SyncController controller = (SyncController) this.target;
                // Once idleTime reaches 300000, a flush is requested and idleTime restarts at 0,
                // so the next request needs another full interval.
                if (controller.idleTime >= 300000L) {
                    ((SyncState) controller.owner.state).flushRequested = true;
                    controller.idleTime = 0L;
                }
                return;
            }
            case 3:
                Tracker.flush((Tracker) this.target);
                return;
            case 4:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.target);
                return;
            case 5:
                ConstraintTrackingWorker.a((StatusBadgeUpdate) this.target);
                return;
            case 6:
                ((androidx.concurrent.futures.k) this.target).c(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            case 7:
                ((ResourceHolder) this.target).close();
                return;
            case 8: {
                Session session = (Session) this.target;
                // The closing flag is set first, so it is already true while finish() runs.
                session.closing = true;
                session.finish();
                return;
            }
            case 9:
                ((Poller) this.target).stop();
                return;
            case 10: {
                // Each entry in the target's entry map is released and flagged as released; a null
                // map is skipped.
                AbstractMap entries = (EntryMap) ((b2_2) this.target).d;
                if (entries != null) {
                    for (Entry entry : (Collection<Entry>) entries.values()) {
                        entry.getClass();
                        StateBridge.checkState();
                        entry.release();
                        entry.released = true;
                    }
                }
                return;
            }
            case 11:
                countDown();
                return;
            case 12:
                ((NavigationState) this.target).refresh();
                return;
            case 13:
                ((SubmissionHistoryContent) this.target).result.complete(null);
                return;
            case 14: {
                MetadataRepo metadataRepo = (MetadataRepo) this.target;
                ((Dispatcher) metadataRepo.dispatcher).dispatch(new DeferredTask(metadataRepo, 8));
                return;
            }
            case 15:
                ((Releasable) this.target).release();
                return;
            case 16:
                ((MetadataLoader) this.target).load();
                return;
            case 17: {
                androidx.fragment.app.h_2 h_2 = (androidx.fragment.app.h_2) this.target;
                // Acts only while the target's flag is clear. After a check that the controller's
                // state is 7, the hosted controller is completed when shouldComplete() is true and
                // aborted otherwise.
                if (!h_2.b) {
                    z0_2.k(((FragmentHostController) h_2.d).controller.state == 7, null);
                    boolean shouldComplete = ((FragmentHostController) h_2.d).shouldComplete();
                    HostedController hostedController = ((FragmentHostController) h_2.d).controller;
                    if (shouldComplete) {
                        hostedController.complete(true);
                    } else {
                        hostedController.abort(true);
                    }
                }
                return;
            }
            case 18:
                ((Dispatch) this.target).execute();
                return;
            case 19:
                // LinkedHashSet iterates in insertion order, so listeners get onReady in the order
                // they were added, each receiving itself as the argument.
                for (SessionListener listener : (LinkedHashSet<SessionListener>) this.target) {
                    listener.getClass();
                    listener.onReady(listener);
                }
                return;
            case 20: {
                SessionListener listener = (SessionListener) this.target;
                listener.onActive(listener);
                return;
            }
            case 21:
                ReleaseHandler.release((ReleaseHandler) this.target);
                return;
            case 22:
                ((Releaser) this.target).release();
                return;
            case 23: {
                AudioRecorder recorder = (AudioRecorder) this.target;
                // Only mapped state 1 leads to a stop, which sets the recorder to state 1 and
                // stops its source. Mapped state 2 logs a warning, and other states do nothing.
                int k = StateMapper.ordinal(recorder.state);
                if (k != 1) {
                    if (k == 2) {
                        Logger.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    }
                } else {
                    recorder.setState(1);
                    recorder.stopSource();
                }
                return;
            }
            // Does nothing beyond getClass(), which throws NullPointerException when the target is
            // null.
            case 24:
                ((StateToken) this.target).getClass();
                return;
            case 25: {
                AudioRecorder recorder = ((Holder) this.target).recorder;
                // The release request is recorded whatever the state; release() runs right away
                // only when the state is 2.
                recorder.releaseRequested = true;
                if (recorder.state == 2) {
                    recorder.release();
                }
                return;
            }
            case 26:
                Closer.close(((ResourceRef) this.target).resource);
                return;
            case 27:
                ((WorkScheduler) this.target).queue.drain();
                return;
            case 28:
                ((Counter) this.target).pending--;
                return;
            default:
                // Reached by kind 29 and above, and by any negative kind.
                WorkRunner.process((WorkRunner) this.target);
                return;
        }
    }

    /**
     * Fixes kind 24 for a state token; run() then only touches the token.
     */
    public TaskRunnable(StateToken token, boolean flag) {
        this.kind = 24;
        this.target = token;
    }

    /**
     * General form: the caller must pair the kind with a target of the type its case casts to.
     */
    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
