/*
 * Suspend block that starts an audit load for the currently selected date. When the date state
 * holds a value it launches TaskAuditLoader in the view model's scope with that date, $id and
 * $plan_id; with no date it does nothing. The loader is tied to the view model's lifetime, not to
 * this block, which returns right after launching.
 */
package app.tordara;

import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModelKt;

import app.ui.CoroutineLauncher;
import app.ui.TaskScope;
import coroutine.ContinuationRef;
import coroutineimpl.SuspendBlock;
import lambdas.ComposeFunction2;
import results.ResultUtils;
import util.EmptyResult;

public final class StartTordaRaCoroutine extends SuspendBlock implements ComposeFunction2 {
    public final State $dateState;
    public final long $id;
    public final long $plan_id;
    public final MonthFilterViewModel $viewModel;


    public StartTordaRaCoroutine(MonthFilterViewModel monthFilterViewModel, long j, long j2, State state, ContinuationRef continuation) {
        super(2, continuation);
        this.$viewModel = monthFilterViewModel;
        this.$id = j;
        this.$plan_id = j2;
        this.$dateState = state;
    }

    @Override
    public final ContinuationRef create(Object obj, ContinuationRef continuation) {
        // Each start gets a fresh copy carrying the same captured values.
        long jLongValue = this.$id;
        long j = this.$plan_id;

        MonthFilterViewModel monthFilterViewModel = this.$viewModel;

        return new StartTordaRaCoroutine(monthFilterViewModel, jLongValue, j, this.$dateState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartTordaRaCoroutine) create((TaskScope) obj, (ContinuationRef) obj2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result.
        ResultUtils.throwIfFailure(obj);
        State state = this.$dateState;
        if (((String) state.getValue()) != null) {
            String str = (String) state.getValue();
            // getClass() throws NullPointerException if the state became null between the two
            // reads.
            str.getClass();
            MonthFilterViewModel monthFilterViewModel = this.$viewModel;
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(monthFilterViewModel), null, null, new TaskAuditLoader(monthFilterViewModel, str, this.$id, this.$plan_id, null), 3);
        }
        return EmptyResult.INSTANCE;
    }
}
