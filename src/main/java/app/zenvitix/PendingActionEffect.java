/*
 * Coroutine body that launches the camera with the string held in inputState once the permission
 * item reports a granted status. Nothing happens when the status is not granted or the string is
 * null. invoke builds a fresh copy through create and runs invokeSuspend on it at once. As in
 * ActionDispatcher, mode picks which launchCamera receives the call.
 */
package app.zenvitix;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.ui.CoroutineScope;
import composeui.NavigationHost;
import coroutines.Continuation;
import functions.ComposeFunction2;
import permission.PermissionItem;
import results.ResultUtils;
import suspension.SuspendLambda;
import util.Unit;

public final class PendingActionEffect extends SuspendLambda implements ComposeFunction2 {
    public final int mode;
    public final PermissionItem viewModel;
    public final MutableState inputState;
    public final Context context;
    public final NavigationHost navigator;
    public final MutableState pendingState;

    public PendingActionEffect(PermissionItem viewModel, MutableState inputState, Context context,
                               NavigationHost navigator, MutableState pendingState, Continuation continuation, int mode) {
        // Arity 2 matches the two-argument invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.mode = mode;
        this.viewModel = viewModel;
        this.inputState = inputState;
        this.context = context;
        this.navigator = navigator;
        this.pendingState = pendingState;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (mode) {
            case 0:
                return new PendingActionEffect(viewModel, inputState, context, navigator, pendingState, continuation, 0);
            default:
                return new PendingActionEffect(viewModel, inputState, context, navigator, pendingState, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (mode) {
            case 0: {
                PendingActionEffect effect = (PendingActionEffect) create((CoroutineScope) scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                // invokeSuspend here makes no suspending call and returns Unit whenever it
                // returns, so its result can be dropped and Unit returned directly.
                effect.invokeSuspend(unit);
                return unit;
            }
            default: {
                PendingActionEffect effect = (PendingActionEffect) create((CoroutineScope) scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                // The resume value goes through ResultUtils.throwOnFailure before any state is
                // read.
                ResultUtils.throwOnFailure(result);
                if (ResultUtils.isGranted(viewModel.getStatus())) {
                    if (((String) inputState.getValue()) != null) {
                        String str = (String) inputState.getValue();
                        str.getClass();
                        // Passes pendingState fourth and inputState fifth, the slots
                        // ActionDispatcher fills with errorState and pendingState. inputState
                        // therefore lands where ActionDispatcher sends its pendingState.
                        TordaRaListContentKt.launchCamera(viewModel, context, navigator, pendingState, inputState, str);
                    }
                }
                return Unit.INSTANCE;
            default:
                ResultUtils.throwOnFailure(result);
                if (ResultUtils.isGranted(viewModel.getStatus())) {
                    if (((String) inputState.getValue()) != null) {
                        String str = (String) inputState.getValue();
                        str.getClass();
                        TordaRaComposables.launchCamera(viewModel, context, navigator, pendingState, inputState, str);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
