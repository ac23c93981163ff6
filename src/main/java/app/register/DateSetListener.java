/*
 * Handles the date picked in a DatePickerDialog. It formats year, month and day as zero-padded
 * "%d-%02d-%02d", hands the date to a form view model, removes that model's "dob" map entry and
 * hides the dialog. The int mode decides which view model class the stored ViewModel is cast to,
 * so pairing a mode with the wrong kind of model makes onDateSet throw ClassCastException.
 */
package app.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.Map;


import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ViewModel viewModel;
    public final MutableState dialogState;
    /**
     * 0 selects the register form's UserFormViewModel, and any other value selects the user update
     * form's model.
     */
    public final int switching_field;

    public DateSetListener(ViewModel userDbVm, MutableState boolstate, int i) {
        switching_field = i;
        viewModel = userDbVm; dialogState = boolstate;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        switch (switching_field) {
            case 0:
            UserFormViewModel userviewmodel = (UserFormViewModel) viewModel;
            // DatePicker months are zero-based.
            String str2 = String.format("%d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3)}, 3));
            // Only the formatted string is kept. For example, month index 8 and day 3 are stored
            // as "09" and "03" through the padding.
            userviewmodel.dobState.setValue(str2);
            MutableStateFlow statusmap = userviewmodel.statusState;
            Map clean = MapsKt.toMutableMap((Map) statusmap.getValue());
            
            clean.remove("dob");
            // Setting a new copy of the map lets the flow detect the change. Collectors see
            // nothing new if "dob" was not present.
            statusmap.setValue(clean);
            // The flag turns false only after the date and the map have been updated.
            dialogState.setValue(Boolean.valueOf(false));
            break;

            default:
            // This mode requires the user update form's view model. It writes the same format and clears
            // "dob" from checklistSelections.
            app.checklist.user.UserFormViewModel userviewmodel2 = (app.checklist.user.UserFormViewModel) viewModel;
            String str3 = String.format("%d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3)}, 3));
            // Receives the raw picker values, with the month still zero-based.
            userviewmodel2.onDobChange(i, i2, i3);
            MutableStateFlow scanlist = userviewmodel2.checklistSelections;
            Map clean2 = MapsKt.toMutableMap((Map) scanlist.getValue());
            clean2.remove("dob");
            scanlist.setValue(clean2);
            dialogState.setValue(Boolean.valueOf(false));
            break;
        }
    }
}
