/*
 * Holds labelState, items and the last result for a suspended
 * StartTordaRaViewModel.saveGeneratedTasks call, and on resumption calls that method again with
 * itself.
 */
package startstore.audit;

import java.util.List;

import t9.c_2;

public final class TordaRaContinuation extends c_2 {
    public int labelState;
    public final StartTordaRaViewModel viewModel;
    public List items;
    public Object result;

    public TordaRaContinuation(StartTordaRaViewModel startTordaRaViewModel, c_2 continuation) {
        super(continuation);
        this.viewModel = startTordaRaViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is set and the lower bits are kept, so a labelState of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.labelState |= Integer.MIN_VALUE;
        return StartTordaRaViewModel.saveGeneratedTasks(this.viewModel, null, this);
    }
}
