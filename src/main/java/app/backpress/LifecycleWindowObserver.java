/*
 * Lifecycle observer with two behaviours chosen by kind: kind 0 cancels pending input events on
 * the window's decor view at ON_STOP, and every other kind passes each event to
 * ComponentActivityHost.onLifecycleEvent.
 */
package app.backpress;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleWindowObserver implements LifecycleEventObserver {
    public final int kind;
    public final ComponentActivityHost owner;

    public LifecycleWindowObserver(ComponentActivityHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0: {
                View rootView;
                Window window;
                // peekDecorView returns null instead of creating the decor view, so nothing
                // happens if the window or its view does not exist yet.
                if (event == Lifecycle.Event.ON_STOP && (window = this.owner.getWindow()) != null && (rootView = window.peekDecorView()) != null) {
                    rootView.cancelPendingInputEvents();
                }
                return;
            }
            default:
                ComponentActivityHost.onLifecycleEvent(this.owner, source, event);
                return;
        }
    }
}
