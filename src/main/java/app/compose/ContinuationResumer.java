/*
 * Runnable that hands a future's value to a suspended continuation: run reads valueSupplier first,
 * then passes that result to the continuation's resumeWith.
 */
package app.compose;

import concurrent.ValueFuture;
import coroutine.ResumableContinuation;

public final class ContinuationResumer implements Runnable {
    public final int resumeKind;
    public final ResumableContinuation continuation;
    public final ValueFuture valueSupplier;

    public ContinuationResumer(ResumableContinuation continuation, ValueFuture valueSupplier, int resumeKind) {
        this.resumeKind = resumeKind;
        this.continuation = continuation;
        this.valueSupplier = valueSupplier;
    }

    @Override
    public final void run() {
        // Both branches do the same work, so any resumeKind value resumes the continuation with
        // the supplier's value; the kind only selects the branch.
        switch (this.resumeKind) {
            case 0:
                Object value = this.valueSupplier.get();
                this.continuation.resumeWith(value);
                return;
            default:
                Object value2 = this.valueSupplier.get();
                this.continuation.resumeWith(value2);
                return;
        }
    }
}
