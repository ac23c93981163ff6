/*
 * Picks one of two resets on a StartTordaRaViewModel by kind, then calls d on the stored n_2
 * object and returns v_2.a. Kinds 0 and 1 pass null and Boolean.FALSE to k on _isSaving, and every
 * other kind passes null to j on dialogMessage.
 */
package startstore.audit;

import ba.a_2;

import j5.n_2;

import util.v_2;

public final class TordaRaClearHandler implements a_2 {
    public final int kind;
    public final n_2 callbacks;
    public final StartTordaRaViewModel viewModel;

    public TordaRaClearHandler(StartTordaRaViewModel startTordaRaViewModel, n_2 navigationHost, int kind) {
        this.kind = kind;
        this.viewModel = startTordaRaViewModel;
        this.callbacks = navigationHost;
    }

    @Override
    public final Object invoke() {
        // No kind value is rejected: any value other than 0 or 1, negative ones included, takes
        // the dialogMessage path.
        switch (this.kind) {
            case 0:
                this.viewModel._isSaving.k(null, Boolean.FALSE);
                this.callbacks.d();
                return v_2.a;
            case 1:
                this.viewModel._isSaving.k(null, Boolean.FALSE);
                this.callbacks.d();
                return v_2.a;
            case 2:
                this.viewModel.dialogMessage.j(null);
                this.callbacks.d();
                return v_2.a;
            default:
                this.viewModel.dialogMessage.j(null);
                this.callbacks.d();
                return v_2.a;
        }
    }
}
