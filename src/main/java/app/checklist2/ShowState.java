package app.checklist2;

import pa.a1_2;

public final class ShowState {

    public final a1_2 mutableState = pa.k.c(Boolean.FALSE);

    public final pa.m0_2 state = new pa.m0_2(mutableState);

    /**
     * Only ever sets TRUE; nothing in this class resets it.
     */
    public final void show() {
        mutableState.k(null, Boolean.TRUE);
    }
}
