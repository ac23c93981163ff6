/*
 * Wraps a metadata loader callback so that the given executor is shut down once a result is
 * delivered, whether the load failed or succeeded.
 */
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.MetadataRepo;

public final class ShutdownOnResultCallback
extends MetadataRepoLoaderCallback {
    public final MetadataRepoLoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownOnResultCallback(MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.delegate = callback;
        this.executor = executor;
    }

    @Override
    public final void onFailed(Throwable throwable) {
        ThreadPoolExecutor executor = this.executor;
        // The finally block shuts the executor down even if the delegate throws; shutdown lets
        // queued tasks finish but accepts no new ones.
        try {
            this.delegate.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onLoaded(MetadataRepo metadataRepo) {
        ThreadPoolExecutor executor = this.executor;
        try {
            this.delegate.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }
}
