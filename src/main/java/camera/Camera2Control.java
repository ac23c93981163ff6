/*
 * Keeps a set of capture options and at most one outstanding completer, which is settled when a
 * capture result tagged with that completer's hash code comes back. buildConfig copies the options
 * under the lock and adds the hash when a completer exists. replaceCompleter swaps in a new
 * completer and fails the old one. While active, the options are handed to the camera's executor
 * at once; otherwise a pending flag defers that until activation.
 */
package camera;

import androidx.concurrent.futures.k;

import app.util.l_2;

import d0.b1_2;

import u.j_2;

public final class Camera2Control {
    public boolean active;
    public k completer;
    public final h0.j_2 config;
    public final j_2 camera;
    public Companion builder;
    public boolean pending;
    public final Object lock;
    public final CaptureResultListener listener;

    public Camera2Control(final j_2 camera, final h0.j_2 config) {
        super();
        this.active = false;
        this.pending = false;
        this.lock = new Object();
        this.builder = new Companion(7);
        this.listener = new CaptureResultListener(this, 0);
        this.camera = camera;
        this.config = config;
    }

    public final t.a_2 buildConfig() {
        synchronized (this.lock) {
            if (this.completer != null) {
                // Tags the request so that the result listener can match it to the completer.
                this.builder.b.p(t.a_2.X, this.completer.hashCode());
            }
            final Companion builder = this.builder;
            builder.getClass();
            return new t.a_2(b1_2.a(builder.b), 1);
        }
    }

    public final void replaceCompleter(final k newCompleter) {
        // Set first and cleared only when the task is submitted now, so an inactive control still
        // applies the options once it becomes active.
        this.pending = true;
        k completer = this.completer;
        if (completer == null) {
            completer = null;
        }
        this.completer = newCompleter;
        if (this.active) {
            final j_2 control = this.camera;
            control.b.execute(new u.f_2(control, 1));
            this.pending = false;
        }
        if (completer != null) {
            completer.c(new l_2("Camera2CameraControl was updated with new options."));
        }
    }
}
