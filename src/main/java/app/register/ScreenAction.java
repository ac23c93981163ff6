/*
 * Register-screen callback that takes no arguments, with two modes sharing a view model and a
 * MutableState. Mode 0 validates the form and opens the dialog only when validation passes. Any
 * other mode clears the state to null and resets the view model's options flow to EmptyOptions.
 */
package app.register;

import androidx.compose.runtime.MutableState;

import app.checklist2.EmptyOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ScreenAction implements Function0 {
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
        switch (switching_field) {
            case 0:
                if (viewModel.validate()) {
                    dialogState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                MutableState mutableState2 = dialogState;
                // The state is set to null here, not false, so every reader of it must accept
                // null.
                mutableState2.setValue(null);
                MutableStateFlow registerState = viewModel.optionsState;
                registerState.setValue(EmptyOptions.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
