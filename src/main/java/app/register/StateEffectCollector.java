/*
 * Coroutine body that checks the current value of a review UI state once. For an IdleState it
 * invokes onSuccess, for an ErrorResult2 it copies the error's message into messageState, and for
 * any other value it does nothing. create builds a fresh instance with the same callback and
 * states for a new continuation. invoke does the same and then runs invokeSuspend at once. The two
 * int modes run identical code.
 */
package app.register;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.checklist2.ErrorResult2;
import app.checklist2.IdleState;
import app.checklist2.TordaRaReviewViewModel;

import ba.a_2;
import ba.e_2;

import k8.c1_2;

import app.ui.b0_2;

import util.v_2;

import r9.c_2;

import t9.i_2;

public final class StateEffectCollector extends i_2 implements e_2 {
    /**
     * Written only on the error branch, so an earlier message stays until another error replaces
     * it.
     */
    public final MutableState messageState;

    public final State state;

    public final a_2 onSuccess;

    public final int switching_field;

    public StateEffectCollector(a_2 lambdaref, State state, MutableState message, c_2 cont, int i) {
        super(2, cont);
        switching_field = i;
        onSuccess = lambdaref;
        this.state = state;
        messageState = message;
    }

    @Override
    public final c_2 create(Object obj, c_2 cont) {
        c_2 suspend;

        switch (switching_field) {
            case 0:
            MutableState messageStorage2 = messageState;
            // The copy keeps this instance's mode and states. The obj argument is not stored.
            StateEffectCollector collector = new StateEffectCollector(onSuccess, state, messageStorage2, cont, 0);
            suspend = collector;
            break;

            default:
            MutableState messageStorage = messageState;
            StateEffectCollector collector2 = new StateEffectCollector(onSuccess, state, messageStorage, cont, 1);
            suspend = collector2;
            break;
        }

        return suspend;
    }

    @Override
    public final Object invoke(Object coroutine, Object cont) {
        int action = switching_field;
        Object casting1 = coroutine;
        Object casting2 = cont;

        switch (action) {
            default:
            // The casts check argument types, so a wrong argument throws ClassCastException before
            // any state is read.
            casting1 = (b0_2) casting1;
            casting2 = (c_2) casting2;

            // Each invoke works on a new instance from create and leaves this one unchanged.
            StateEffectCollector mutatedCoroutine = (StateEffectCollector) create(casting1, (c_2) casting2);

            v_2 unit = v_2.a;

            // The return value of invokeSuspend is ignored. v_2.a is returned, the same value
            // invokeSuspend returns on every path.
            mutatedCoroutine.invokeSuspend(unit);
            return unit;
        }
    }

    // Runs the success callback or shows the error message for the current state.
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (switching_field) {
            case 0:
                c1_2.O(obj);
                // The state must hold a TordaRaReviewViewModel, or the cast throws.
                TordaRaReviewViewModel storeuiState = (TordaRaReviewViewModel) state.getValue();
                // Nothing records that success already ran, so onSuccess is invoked again each
                // time this body runs while the state is idle.
                if (storeuiState instanceof IdleState) {
                    onSuccess.invoke();
                }
                else if (storeuiState instanceof ErrorResult2) {
                    String errorResult = ((ErrorResult2) storeuiState).message;
                    messageState.setValue(errorResult);
                }
                return v_2.a;

            default:
            c1_2.O(obj);
            // Same checks and outcomes as mode 0.
            TordaRaReviewViewModel storeuiState2 = (TordaRaReviewViewModel) state.getValue();
            if (storeuiState2 instanceof IdleState) {
                onSuccess.invoke();
            }
            else if (storeuiState2 instanceof ErrorResult2) {
                String errorResult = ((ErrorResult2) storeuiState2).message;
                messageState.setValue(errorResult);
            }
            return v_2.a;
        }
    }
}
