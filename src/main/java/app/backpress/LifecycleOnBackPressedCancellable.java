/*
 * Binds one back-press callback entry to a lifecycle: the entry joins the dispatcher's deque on
 * each ON_START, leaves it on ON_STOP through the saved handle, and ON_DESTROY undoes everything
 * via cancel. Adding itself as observer in the constructor makes the lifecycle deliver catch-up
 * events, so an already started lifecycle triggers ON_START right away.
 */
package app.backpress;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.room.q0_2;

public final class LifecycleOnBackPressedCancellable implements LifecycleEventObserver, Cancellable {
    public final Lifecycle lifecycle;
    public final OnBackPressedCallbackEntry callback;
    public OnBackPressedHandle dispatcherCallback;
    public final OnBackPressedDispatcher onBackPressedDispatcher;

    public LifecycleOnBackPressedCancellable(final OnBackPressedDispatcher dispatcher, final Lifecycle lifecycle, final OnBackPressedCallbackEntry callback) {
        this.onBackPressedDispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public final void cancel() {
        // Removing the observer first stops later start events from registering the entry again
        // after it has been cancelled.
        this.lifecycle.removeObserver(this);
        this.callback.cancellables.remove(this);
        final OnBackPressedHandle handle = this.dispatcherCallback;
        if (handle != null) {
            handle.cancel();
        }

        this.dispatcherCallback = null;
    }

    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // Registers the callback with the dispatcher and keeps a handle to undo it
            final OnBackPressedDispatcher dispatcher = this.onBackPressedDispatcher;
            final OnBackPressedCallbackEntry callback = this.callback;
            // Appended at the end, so onBackPressed, which searches from the end, prefers this
            // entry over older ones.
            dispatcher.onBackPressedCallbacks.addLast(callback);
            final OnBackPressedHandle handle = new OnBackPressedHandle(dispatcher, callback);
            callback.cancellables.add(handle);
            dispatcher.updateEnabledCallbacks();
            callback.enabledCallback = new q0_2(0, dispatcher, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 2);
            this.dispatcherCallback = handle;
        } else if (event == Lifecycle.Event.ON_STOP) {
            // The observer stays attached, so the next ON_START registers the entry again with a
            // new handle.
            final OnBackPressedHandle handle = this.dispatcherCallback;
            if (handle != null) {
                handle.cancel();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            this.cancel();
        }

    }
}
