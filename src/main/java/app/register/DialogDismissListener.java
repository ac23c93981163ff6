/*
 * Dismiss callback that hides a dialog by setting a shared MutableState to false whenever the
 * dialog closes. Every mode does the same write, and modes 0 and 4 also log a debug line under the
 * "RegisterScreen" tag.
 */
package app.register;

import android.content.DialogInterface;
import android.util.Log;

import androidx.compose.runtime.MutableState;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch. Values outside 0 to 5 fall to the default, which acts like modes 1, 2, 3
     * and 5.
     */
    public final int switching_field;
    public final MutableState visibilityState;

    public DialogDismissListener(MutableState booReactState, int i) {
        switching_field = i;
        visibilityState = booReactState;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (switching_field) {
            case 0:
            Log.d("RegisterScreen", "DatePickerDialog dismissed. Setting showDatePicker to false.");
            Boolean falseValue = Boolean.FALSE;
            // Writing false instead of toggling keeps repeated dismiss calls harmless.
            visibilityState.setValue(falseValue);
            break;

            case 1:
            visibilityState.setValue(Boolean.FALSE);
            break;

            case 2:
            visibilityState.setValue(Boolean.FALSE);
            break;

            case 3:
            visibilityState.setValue(Boolean.FALSE);
            break;

            case 4:
            Log.d("RegisterScreen", "DatePickerDialog dismissed. Setting showDatePicker to false.");
            visibilityState.setValue(Boolean.FALSE);
            break;

            case 5:
            visibilityState.setValue(Boolean.FALSE);
            break;

            default:
            visibilityState.setValue(Boolean.FALSE);
            break;
        }
    }
}
