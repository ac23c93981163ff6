/*
 * Receives the outcome of a metadata load for a LoaderHolder. A failure goes to the owner's
 * onLoadFailed. A success stores the repo, builds the holder's processor and then hands the
 * owner's pending listeners to its main handler.
 */
package app.emoji;

import android.os.Build;

import androidx.appcompat.widget.a0_2;
import androidx.appcompat.widget.b2_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

import loading.ResultUtils;
import metadata.MetadataRepo;
import vision.CursorUtil;

public final class HolderLoadCallback extends ResultUtils {
    public final LoaderHolder holder;

    public HolderLoadCallback(LoaderHolder loaderHolder) {
        this.holder = loaderHolder;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        this.holder.owner.onLoadFailed(throwable);
    }

    @Override
    public final void onLoaded(MetadataRepo metadataRepo) {
        LoaderHolder holder = this.holder;
        holder.metadataRepo = metadataRepo;
        LoginDone owner = holder.owner;
        holder.processor = new b2_2(holder.metadataRepo, owner.factory, owner.checker, Build.VERSION.SDK_INT >= 34 ? IntArrays.emptyIntArraySet() : CursorUtil.emptySet());
        LoginDone loginDone = holder.owner;
        ArrayList list = new ArrayList<>();
        ((ReadWriteLock) loginDone.lock).writeLock().lock();
        // Under the write lock, the state becomes 1 and the pending listeners move to a local
        // copy, so other lock holders see both changes as one step.
        try {
            loginDone.loadState = 1;
            list.addAll(loginDone.pendingListeners);
            loginDone.pendingListeners.clear();
        } finally {
            ((ReadWriteLock) loginDone.lock).writeLock().unlock();
        }
        // Listeners are notified on the main handler after the lock is released, with the load
        // state as read at that point.
        loginDone.mainHandler.post(new a0_2(list, loginDone.loadState, null));
    }
}
