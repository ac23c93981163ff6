package app.register;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.b1_2;
import androidx.lifecycle.p0_2;

import ba.a_2;

import java.util.Map;

import app.ui.d0_2;

import util.v_2;

import o9.e0;

import pa.a1_2;

public final class ClearFieldAction implements a_2 {
    public final UserFormViewModel viewModel;
    public final String selectedValue;
    public final MutableState dialogState;
    public final int switching_field;

    public ClearFieldAction(UserFormViewModel uservm, String fieldkey, MutableState boolstate, int i) {
        switching_field = i;
        viewModel = uservm;
        selectedValue = fieldkey;
        dialogState = boolstate;
    }

    @Override
    public final Object invoke() {
        // Mode 0 stores the picked gender, drops its error and closes the dialog. Any other mode
        // submits only if validation passes, and the dialog closes either way.
        switch (switching_field) {
            case 0:
                UserFormViewModel rparamuserviewmodel = viewModel;
                rparamuserviewmodel.getClass();
                String fieldKey = selectedValue;
                // Fails fast with a NullPointerException if no value was selected.
                fieldKey.getClass();
                rparamuserviewmodel.genderState.k(null, fieldKey);
                a1_2 statusFlow = rparamuserviewmodel.statusState;
                // Drop the gender error now that a value was picked.
                Map map = e0.T((Map) statusFlow.getValue());
                map.remove("gender");
                // The error map is published again after the removal so observers see the cleared
                // error.
                statusFlow.k(null, map);
                dialogState.setValue(Boolean.FALSE);
                break;
            default:
                UserFormViewModel rparamuserviewmodel2 = viewModel;
                rparamuserviewmodel2.getClass();
                String fieldKey2 = selectedValue;
                fieldKey2.getClass();
                // The coroutine is launched only when validation succeeds, and it receives the
                // selected value.
                if (rparamuserviewmodel2.validate()) {
                    d0_2.A(b1_2.g(rparamuserviewmodel2), null, null, new p0_2(rparamuserviewmodel2, fieldKey2, null, 2), 3);
                }
                dialogState.setValue(Boolean.FALSE);
                break;
        }
        return v_2.a;
    }
}
