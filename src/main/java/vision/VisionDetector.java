/*
 * Base class for vision detectors that share one DetectorHandle, run work on a given Executor and
 * can be closed once. The constructor counts itself in the handle's refCount and schedules
 * PreloadTask, logging any failure. close also runs on the lifecycle's ON_DESTROY event; it
 * cancels pending work and queues a release on the handle's taskQueue.
 */
package vision;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import detector.DetectorHandle;

import runnables.IndexedRunnable;

public abstract class VisionDetector implements Closeable, LifecycleObserver {
    public static final GmsLogger LOGGER = new GmsLogger("MobileVisionBase", "");
    /**
     * Set on the first close, so later calls, whether from code or from the lifecycle, return at
     * once.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final DetectorHandle detector;
    public final CancellationTokenSource cancellationSource;
    public final Executor executor;

    public VisionDetector(DetectorHandle detectorHandle, Executor executor) {
        this.detector = detectorHandle;
        this.cancellationSource = new CancellationTokenSource();
        this.executor = executor;
        detectorHandle.refCount.incrementAndGet();
        // The preload is given the same cancellation token that close cancels.
        Task<?> preloadTask = detectorHandle.execute(executor, PreloadTask.INSTANCE, cancellationSource.getToken());
        preloadTask.addOnFailureListener(PreloadFailureListener.INSTANCE);
    }

    @Override
    @KeepForSdk
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        if (closed.getAndSet(true)) {
            return;
        }
        cancellationSource.cancel();
        DetectorHandle d = detector;
        Executor e = executor;
        // A handle whose refCount is not above zero makes checkState throw IllegalStateException.
        // By then closed is already set and the token already cancelled.
        Preconditions.checkState(d.refCount.get() > 0);
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        d.taskQueue.submit(new IndexedRunnable(13, d, taskCompletionSource), e);
        taskCompletionSource.getTask();
    }
}
