/*
 * Applies a boolean flag to a target object when run, with kind selecting the target type and how
 * the change is handled. Kinds 0, 1 and 3 compare the flag with the stored value and act only on a
 * real change, so running again with the same flag changes nothing. Kinds 2 and the default store
 * it every time and then trigger follow-up work only when another field of the target allows it.
 * For a Camera2Control, activating flushes options queued while inactive, and deactivating fails
 * the outstanding completer.
 */
package camera;

import androidx.concurrent.futures.k;

import app.util.l_2;

import e3.l0;

import i3.b0_2;
import i3.r_2;
import i3.w_2;

import k3.q_2;

import r0.d0_2;

import u.j_2;

public final class ControlTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public ControlTask(final Object object, final boolean active, final int kind) {
        this.kind = kind;
        this.target = object;
        this.enabled = active;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                final r0.w_2 sourceOwner = (r0.w_2) this.target;
                final boolean silenced = this.enabled;
                // The flag is stored unconditionally; a() is called only when g equals 2, whatever
                // the flag's value.
                sourceOwner.a.q = silenced;
                if (sourceOwner.a.g == 2) {
                    sourceOwner.a.a();
                    return;
                }
                return;
            case 3:
                final g3.k holder = (g3.k) this.target;
                final boolean silenced2 = this.enabled;
                final d0_2 recorder = (d0_2) holder.c;
                if (recorder.S != silenced2) {
                    recorder.S = silenced2;
                    recorder.H();
                    return;
                }
                // Setting the same silenced state again leaves the recorder untouched and only
                // logs.
                b0.d_2.g0("Recorder", "Audio source silenced transitions to the same state " + silenced2);
                return;
            case 2:
                final u.q_2 cameraImpl = (u.q_2) this.target;
                // The assignment inside the condition stores the flag every time; H(false) runs
                // only when the flag is true and o0 equals 2.
                if ((cameraImpl.l0 = this.enabled) && cameraImpl.o0 == 2) {
                    cameraImpl.H(false);
                    return;
                }
                return;
            case 1:
                final q_2 owner = (q_2) this.target;
                final boolean active = this.enabled;
                final w_2 wrapper = owner.b;
                final String logTag = l0.a_3;
                final b0_2 player = wrapper.a;
                if (player.e0 != active) {
                    player.e0 = active;
                    // Listeners are sent event 23 only when e0 actually changes.
                    player.n.e(23, new r_2(active, 1));
                    return;
                }
                return;
            case 0:
                final Camera2Control camera2Control = (Camera2Control) this.target;
                if (camera2Control.active != this.enabled) {
                    camera2Control.active = this.enabled;
                    if (this.enabled) {
                        // Apply options that were set while the control was inactive.
                        if (camera2Control.pending) {
                            final j_2 control = camera2Control.camera;
                            control.b.execute(new u.f_2(control, 1));
                            camera2Control.pending = false;
                        }
                        return;
                    }
                    // Going inactive fails the outstanding completer and clears the field, so the
                    // capture result listener finds nothing to complete.
                    final k completer = camera2Control.completer;
                    if (completer != null) {
                        completer.c(new l_2("The camera control has became inactive."));
                        camera2Control.completer = null;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
