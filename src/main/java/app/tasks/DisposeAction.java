/*
 * When a Compose DisposableEffect is disposed, runs the cleanup chosen by kind, with owner and
 * target cast to whatever that kind expects. Kinds 0 and 1 make the same call on owner's lifecycle
 * with target. Kind 2 calls c on a nested member of owner, and kind 3 walks a list held in a
 * State. Any other kind releases a held value and shuts down an executor.
 */
package app.tasks;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.x_2;

import java.util.concurrent.ExecutorService;

import r0.g0_2;

public final class DisposeAction  implements DisposableEffectResult  {
    public final int kind;
    public final Object owner;
    public final Object target;
    public DisposeAction(int kind, Object owner, Object target) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                ((x_2)owner).getLifecycle().c(((androidx.core.view.j_2)target));
                return;
            case 1:
                ((x_2)owner).getLifecycle().c(((androidx.core.view.j_2)target));
                return;
            case 2:
                ((j5.j_2)owner).W.j.c(((k5.l_2)target));
                return;
            case 3:
                {
                    Iterable items = (Iterable)((State)owner).getValue();
                    k5.j_2 navigator = (k5.j_2)target;
                    // navigator.b() is called afresh for each item, in the list's iteration order.
                    for (Object item : items) {
                        navigator.b().c((j5.j_2)item);
                    }
                    return;
                }
            default:
                {
                    // The value is closed before the state is set to null, so it is released
                    // before the state drops its reference; shutdown then lets already submitted
                    // tasks finish but accepts no new ones.
                    MutableState state = (MutableState)target;
                    g0_2 value = (g0_2)state.getValue();
                    if (value != null) {
                        value.close();
                    }
                    state.setValue(null);
                    ((ExecutorService)owner).shutdown();
                    return;
                }
        }
    }

}
