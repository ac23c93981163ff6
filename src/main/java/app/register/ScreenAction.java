package app.register;

import androidx.compose.runtime.MutableState;

import app.checklist2.EmptyOptions;

import ba.a_2;

import util.v_2;

import pa.a1_2;

public final class ScreenAction implements a_2 {
    public final UserFormViewModel viewModel;
    public final MutableState dialogState;
    public final int switching_field;

    public ScreenAction(UserFormViewModel uservm, MutableState boolstate, int i) {
        switching_field = i;
        viewModel = uservm;
        dialogState = boolstate;
    }

    @Override
    public final Object invoke() {
        // Mode 0 opens the dialog only when validation passes. Any other mode clears the dialog
        // state to null and resets registerState to EmptyOptions.
        switch (switching_field) {
            case 0:
                if (viewModel.validate()) {
                    dialogState.setValue(Boolean.TRUE);
                }
                return v_2.a;
            default:
                MutableState mutableState2 = dialogState;
                mutableState2.setValue(null);
                a1_2 registerState = viewModel.registerState;
                registerState.k(null, EmptyOptions.INSTANCE);
                return v_2.a;
        }
    }
}
