/*
 * Callback that takes no arguments, applies a chosen value to a UserFormViewModel and then closes
 * a dialog by setting its MutableState to false. In mode 0 it stores the value as the gender and
 * removes the "gender" entry from the status map. In any other mode it runs validate() and, only
 * when that passes, launches a coroutine in the view model's scope carrying the value. The dialog
 * is closed in both modes.
 */
package app.register;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClearFieldAction implements Function0 {
    public final UserFormViewModel viewModel;
    public final String selectedValue;
    public final MutableState dialogState;
    /**
     * Selects the branch in invoke: 0 applies a gender pick, and any other value runs the
     * validated launch.
     */
    public final int switching_field;

    public ClearFieldAction(UserFormViewModel uservm, String fieldkey, MutableState boolstate, int i) {
        switching_field = i;
        viewModel = uservm;
        selectedValue = fieldkey;
        dialogState = boolstate;
    }

    @Override
    public final Object invoke() {
        switch (switching_field) {
            case 0:
                UserFormViewModel rparamuserviewmodel = viewModel;
                // getClass on a null reference throws a NullPointerException here, before any
                // state is touched.
                rparamuserviewmodel.getClass();
                String fieldKey = selectedValue;
                // Fails fast on a null value, so genderState never receives null from this path.
                fieldKey.getClass();
                rparamuserviewmodel.genderState.setValue(fieldKey);
                MutableStateFlow statusFlow = rparamuserviewmodel.statusState;
                // Drop the gender error now that a value was picked.
                Map map = MapsKt.toMutableMap((Map) statusFlow.getValue());
                map.remove("gender");
                // A fresh copy is set rather than the old map being changed in place. The flow
                // then compares old and new, so if "gender" was absent the maps are equal and
                // collectors see no change.
                statusFlow.setValue(map);
                dialogState.setValue(Boolean.FALSE);
                break;
            default:
                UserFormViewModel rparamuserviewmodel2 = viewModel;
                rparamuserviewmodel2.getClass();
                String fieldKey2 = selectedValue;
                fieldKey2.getClass();
                // When validation fails nothing is launched, but the dialog below is still closed.
                if (rparamuserviewmodel2.validate()) {
                    // With the default start the coroutine is scheduled at once, and invoke
                    // returns without waiting for it to finish.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(rparamuserviewmodel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new p0_2(rparamuserviewmodel2, fieldKey2, 2));
                }
                dialogState.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
