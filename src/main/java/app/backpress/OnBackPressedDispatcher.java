/*
 * Routes back presses to a deque of callback entries: the most recently added enabled entry
 * handles each press, and the runnable given at construction runs when none is enabled. On API 33
 * and above it also keeps one platform OnBackInvokedCallback registered with
 * onBackInvokedDispatcher exactly while at least one entry is enabled, so updateEnabledCallbacks
 * must run whenever entries are added, removed or toggled; entries receive a reference built
 * around that method for this. Until onBackInvokedDispatcher is assigned from outside, the
 * platform side stays untouched.
 */
package app.backpress;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.f2_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.room.q0_2;

import compat.BackInvokedApi;

import java.util.Iterator;
import java.util.ListIterator;

import kotlin.collections.ArrayDeque;

public final class OnBackPressedDispatcher {
    public final Runnable fallbackOnBackPressed;
    public final ArrayDeque onBackPressedCallbacks;
    public OnBackPressedCallbackEntry currentCallback;
    /**
     * Assigned from outside; while it is null, updateBackInvokedCallback does nothing.
     */
    public OnBackInvokedDispatcher onBackInvokedDispatcher;
    public OnBackInvokedCallback onBackInvokedCallback;
    /**
     * Tracks platform registration so register and unregister are each called only on a real
     * change.
     */
    public boolean backInvokedCallbackRegistered;
    public boolean hasEnabledCallbacks;

    public OnBackPressedDispatcher(final Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        this.onBackPressedCallbacks = new ArrayDeque();
        // API 34 and above gets a callback built from four pieces, for the enabled check,
        // invocation, gesture start and progress; API 33 gets a single adapter of kind 2; below 33
        // the field stays null.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback;
            if (Build.VERSION.SDK_INT >= 34) {
                BackInvokedCallbackFactory enabledChecker = new BackInvokedCallbackFactory(this, 0);
                BackInvokedCallbackFactory onBackInvoked = new BackInvokedCallbackFactory(this, 1);
                BackInvokedCallbackAdapter onBackStarted = new BackInvokedCallbackAdapter(this, 0);
                BackInvokedCallbackAdapter onBackProgressed = new BackInvokedCallbackAdapter(this, 1);
                callback = new BackInvokedCallbackHolder(enabledChecker, onBackInvoked, onBackStarted, onBackProgressed);
            } else {
                BackInvokedCallbackAdapter adapter = new BackInvokedCallbackAdapter(this, 2);
                callback = new f2_2(adapter, 1);
            }

            this.onBackInvokedCallback = callback;
        }

    }

    public final void addCallback(final LifecycleOwner owner, final OnBackPressedCallbackEntry onBackPressedCallback) {
        final Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed lifecycle makes the call a silent no-op; the entry is not bound and will
        // never be called.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // The entry only enters the deque when the lifecycle reaches ON_START, through the
        // cancellable's observer.
        final LifecycleOnBackPressedCancellable cancellable = new LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback);
        onBackPressedCallback.cancellables.add(cancellable);
        this.updateEnabledCallbacks();
        onBackPressedCallback.enabledCallback = new q0_2(0, this, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 1);
    }

    public final void onBackPressed() {
        // A preset currentCallback wins over the search; it is cleared afterwards either way, so
        // it applies to one press only.
        OnBackPressedCallbackEntry candidate = this.currentCallback;
        if (candidate == null) {
            ArrayDeque callbacks = this.onBackPressedCallbacks;
            // Walks backward from the end. Example: with deque [A enabled, B disabled, C enabled]
            // C is chosen; with C disabled too, B is skipped and A is chosen.
            ListIterator iterator = callbacks.listIterator(callbacks.size());

            // Picks the most recently added enabled callback
            while(true) {
                Object element;
                do {
                    if (!iterator.hasPrevious()) {
                        element = null;
                        break;
                    }

                    element = iterator.previous();
                } while(!((OnBackPressedCallbackEntry)element).isEnabled);

                candidate = (OnBackPressedCallbackEntry)element;
                break;
            }
        }

        this.currentCallback = null;
        if (candidate != null) {
            candidate.handleOnBackPressed();
        } else {
            this.fallbackOnBackPressed.run();
        }
    }

    public final void cancelBackPress() {
        OnBackPressedCallbackEntry candidate = this.currentCallback;
        if (candidate == null) {
            ArrayDeque callbacks = this.onBackPressedCallbacks;
            ListIterator iterator = callbacks.listIterator(callbacks.size());

            while(true) {
                Object element;
                do {
                    if (!iterator.hasPrevious()) {
                        element = null;
                        break;
                    }

                    element = iterator.previous();
                } while(!((OnBackPressedCallbackEntry)element).isEnabled);

                candidate = (OnBackPressedCallbackEntry)element;
                break;
            }
        }

        this.currentCallback = null;
        // Unlike onBackPressed, nothing runs when no enabled entry exists.
        if (candidate != null) {
            candidate.cancelBackPress();
        }

    }

    public final void updateEnabledCallbacks() {
        boolean previousHasEnabledCallbacks = this.hasEnabledCallbacks;
        ArrayDeque existingCallbacks = this.onBackPressedCallbacks;
        boolean hasEnabledCallbacks;
        if (existingCallbacks != null && existingCallbacks.isEmpty()) {
            hasEnabledCallbacks = false;
        } else {
            Iterator iterator = existingCallbacks.iterator();

            while(true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    if (((OnBackPressedCallbackEntry)element).isEnabled) {
                        hasEnabledCallbacks = true;
                        break;
                    }
                    continue;
                }

                hasEnabledCallbacks = false;
                break;
            }
        }

        this.hasEnabledCallbacks = hasEnabledCallbacks;
        // Only a flip of the boolean reaches the platform. Example: false before and one entry now
        // enabled gives true and registers; a further call that still finds true does nothing.
        if (hasEnabledCallbacks != previousHasEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            this.updateBackInvokedCallback(hasEnabledCallbacks);
        }

    }

    /**
     * Does nothing when either the platform dispatcher or the platform callback is null, as it is
     * below API 33.
     */
    public final void updateBackInvokedCallback(boolean enabled) {
        OnBackInvokedDispatcher dispatcher = this.onBackInvokedDispatcher;
        if (dispatcher != null) {
            OnBackInvokedCallback callback = this.onBackInvokedCallback;
            if (callback != null) {
                if (enabled && !this.backInvokedCallbackRegistered) {
                    BackInvokedApi.registerOnBackInvokedCallback(dispatcher, callback);
                    this.backInvokedCallbackRegistered = true;
                    return;
                }

                if (!enabled && this.backInvokedCallbackRegistered) {
                    BackInvokedApi.unregisterOnBackInvokedCallback(dispatcher, callback);
                    this.backInvokedCallbackRegistered = false;
                }
            }
        }
    }

}
