package app.checklist2;

import pa.a1_2;

public final class ToggleState {

    /**
     * Starts TRUE, unlike ShowState; setValue can switch either way.
     */
    public final a1_2 mutableState = pa.k.c(Boolean.TRUE);

    public final pa.m0_2 state = new pa.m0_2(mutableState);

    public final void setValue(boolean z) {
        this.mutableState.k(null, Boolean.valueOf(z));
    }
}
