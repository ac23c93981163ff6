/*
 * Continuation object for StartActionPlanViewModel.saveAndDisplayTasks, keeping the view model,
 * the resumed result, flags and an items list between suspensions.
 */
package app.tasks;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public final StartActionPlanViewModel outer;
    public Object result;
    public int flags;
    public List items;
    public StateContinuation(StartActionPlanViewModel outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption of the suspended function.
        this.flags |= (1 << 31);
        // Re-enters saveAndDisplayTasks with this object as its continuation and null as its
        // middle argument.
        return StartActionPlanViewModel.saveAndDisplayTasks(outer, null, this);
    }
}
