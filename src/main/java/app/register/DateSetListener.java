package app.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.h1;

import java.util.Arrays;
import java.util.Map;

import app.checklist.user.ChecklistUserViewModel;

import o9.e0;

import pa.a1_2;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final h1 viewModel;
    public final MutableState dialogState;
    public final int switching_field;

    public DateSetListener(h1 userDbVm, MutableState boolstate, int i) {
        switching_field = i;
        viewModel = userDbVm; dialogState = boolstate;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        switch (switching_field) {
            case 0:
            // Mode 0 requires a UserFormViewModel here. Any other type throws a
            // ClassCastException.
            UserFormViewModel userviewmodel = (UserFormViewModel) viewModel;
            // DatePicker months are zero-based.
            String str2 = String.format("%d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3)}, 3));
            userviewmodel.dobState.k(null, str2);
            a1_2 statusmap = userviewmodel.statusState;
            Map clean = e0.T((Map) statusmap.getValue());
            
            // A date was picked, so any pending "dob" error is removed before the map is published
            // again.
            clean.remove("dob");
            statusmap.k(null, clean);
            // The dialog closes only after the date and the error map are updated.
            dialogState.setValue(Boolean.valueOf(false));
            break;

            default:
            // This mode requires a ChecklistUserViewModel. It writes the same format and clears
            // "dob" from checklistSelections.
            ChecklistUserViewModel userviewmodel2 = (ChecklistUserViewModel) viewModel;
            String str3 = String.format("%d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3)}, 3));
            userviewmodel2.dob.k(null, str3);
            a1_2 scanlist = userviewmodel2.checklistSelections;
            Map clean2 = e0.T((Map) scanlist.getValue());
            clean2.remove("dob");
            scanlist.k(null, clean2);
            dialogState.setValue(Boolean.valueOf(false));
            break;
        }
    }
}
