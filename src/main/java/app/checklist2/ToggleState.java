/*
 * Boolean flag held in a StateFlow that starts true. setValue writes any value, and observers read
 * the read-only state view of mutableState.
 */
package app.checklist2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ToggleState {

    public final MutableStateFlow<Boolean> mutableState = StateFlowKt.MutableStateFlow(Boolean.TRUE);

    public final StateFlow<Boolean> state = FlowKt.asStateFlow(mutableState);

    public final void setValue(boolean z) {
        this.mutableState.setValue(Boolean.valueOf(z));
    }
}
