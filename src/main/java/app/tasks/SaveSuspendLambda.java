/*
 * Coroutine body that acts once a result held in a Compose State is a SuccessResult, on one of
 * three view models picked by kind. Kinds 0 and 1 also need a pending tab on the view model: they
 * load today's tasks when count, delay and name allow it, then apply that tab and clear it. The
 * other kind only reloads tasks. invoke builds a fresh copy through create and runs its body at
 * once, passing Unit as the result.
 */
package app.tasks;

import androidx.compose.runtime.State;
import androidx.lifecycle.h1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import results.ResultUtils;

import util.Unit;

import flow.ReadOnlyValueFlow;

import app.checklist2.DateUtils;
import app.checklist2.SuccessResult;

import text.StringUtils;

import model.ChecklistTab;

import startstore.audit.StartTordaRaViewModel;

import coroutines.Continuation;

import lambdas.SuspendLambda;

import functions.ComposeFunction2;

public final class SaveSuspendLambda extends SuspendLambda implements ComposeFunction2 {
    public final int kind;
    public final int count;
    public final long delay;
    public final String name;
    public final h1 owner;
    public final State state;

    /**
     * Fixes kind at 2, the branch that casts owner to StartTordaRaViewModel.
     */
    public SaveSuspendLambda(final int count, final long delay, final String name, final StartTordaRaViewModel vm, final State state, final Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.count = count;
        this.delay = delay;
        this.name = name;
        this.owner = vm;
        this.state = state;
    }

    @Override
    public final Continuation create(final Object p1, final Continuation p2) {
        // Copies keep this kind. Kinds 0 and 1 go through the general constructor with owner cast
        // to the view model their branch needs, so a mismatched owner fails here rather than in
        // the body.
        switch (kind) {
            case 0: {
                return new SaveSuspendLambda((StartActionPlanViewModel) this.owner, this.count, this.delay, this.name, this.state, p2, 0);
            }
            case 1: {
                return new SaveSuspendLambda((actionplan.StartActionPlanViewModel) this.owner, this.count, this.delay, this.name, this.state, p2, 1);
            }
            default: {
                return new SaveSuspendLambda(this.count, this.delay, this.name, (StartTordaRaViewModel) this.owner, this.state, p2);
            }
        }
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (kind) {
            case 0: {
                ((SaveSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                ((SaveSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            default: {
                ((SaveSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        switch (kind) {
            case 0: {
                final StartActionPlanViewModel p2 = (StartActionPlanViewModel) this.owner;
                final ReadOnlyValueFlow pendingItem = p2.pendingItem;
                // A failed incoming result is rethrown before anything is loaded or changed.
                ResultUtils.throwOnFailure(obj);
                // Nothing happens unless the state holds a SuccessResult and a pending tab exists.
                // Both are read when the body runs.
                if (this.state.getValue() instanceof SuccessResult && pendingItem.source.getValue() != null) {
                    final int count = this.count;
                    if (count != 0 && this.delay != 0L && this.name.length() > 0) {
                        String name = this.name;
                        // A name of only whitespace passes the length check and is replaced by the
                        // current date as yyyy-MM-dd in the device locale. An empty name skips the
                        // load but not the tab handling below.
                        if (StringUtils.isBlank(name)) {
                            name = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        }
                        p2.loadTodayTasks(count, name, this.delay);
                    }
                    // The pending tab is read again and null-checked, then stored as the filter
                    // mode. The context is reapplied with the last loaded items, and the pending
                    // value is cleared so the tab is applied once.
                    final ChecklistTab it = (ChecklistTab) pendingItem.source.getValue();
                    if (it != null) {
                        p2.filterMode.updateState(null, it);
                        p2.applyContext(p2.layer, p2.lastLoadedItems);
                        p2.mutablePendingItem.setValue(null);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final actionplan.StartActionPlanViewModel p3 = (actionplan.StartActionPlanViewModel) this.owner;
                final ReadOnlyValueFlow dialogState = p3.dialogState;
                ResultUtils.throwOnFailure(obj);
                if (this.state.getValue() instanceof SuccessResult && dialogState.source.getValue() != null) {
                    final int count2 = this.count;
                    if (count2 != 0 && this.delay != 0L && this.name.length() > 0) {
                        String name2 = this.name;
                        if (StringUtils.isBlank(name2)) {
                            name2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        }
                        p3.checkTodayTasks(count2, name2, this.delay);
                    }
                    final ChecklistTab it2 = (ChecklistTab) dialogState.source.getValue();
                    if (it2 != null) {
                        // Same sequence as kind 0 on the other view model: store the tab as step
                        // state, redisplay the current tasks, then clear the dialog state.
                        p3.stepState.updateState(null, it2);
                        p3.showTasks(p3.layer, p3.currentTasks);
                        p3.mutableDialogState.setValue(null);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                // This branch needs no pending value. It ignores the name's content and uses
                // DateUtils.todayOrDefault on today's date instead.
                if (this.state.getValue() instanceof SuccessResult) {
                    final int count3 = this.count;
                    if (count3 != 0 && this.delay != 0L && this.name.length() > 0) {
                        final int marker = DateUtils.marker;
                        String name3 = DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                        final StartTordaRaViewModel p4 = (StartTordaRaViewModel) this.owner;
                        p4.loadTodaysTasks(count3, name3, this.delay);
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * General constructor used by create for every kind; kinds 0 and 1 are built only through it.
     */
    public SaveSuspendLambda(final h1 owner, final int count, final long delay, final String name, final State state, final Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
        this.count = count;
        this.delay = delay;
        this.name = name;
        this.state = state;
    }
}
