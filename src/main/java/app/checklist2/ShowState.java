/*
 * One-way visibility flag. The flag starts false, and show() sets it true. No method here sets it
 * back to false. Observers collect the read-only state view of mutableState.
 */
package app.checklist2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ShowState {

    public final MutableStateFlow<Boolean> mutableState = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> state = FlowKt.asStateFlow(mutableState);

    public final void show() {
        mutableState.setValue(Boolean.TRUE);
    }
}
