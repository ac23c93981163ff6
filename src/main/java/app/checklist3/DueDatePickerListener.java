/*
 * Handles the day picked in a DatePickerDialog for the checklist. onDateSet first writes the day
 * into the shared Calendar and formats it as text. It stores that text as the view model's
 * selected date. It then reloads tasks using the category, key, options and two strings captured
 * at construction. Last, it hides the picker by setting its visibility state to false.
 */
package app.checklist3;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class DueDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final int categoryId;
    public final MutableState isPickerVisible;
    public final String itemKey;
    public final List options;
    public final String subtitle;
    public final String title;
    public final ChecklistViewModel viewModel;

    public DueDatePickerListener(Calendar calendar, ChecklistViewModel checklistViewModel, String str, int i, List list, String str2, String str3, MutableState mutableState) {
        this.calendar = calendar;
        this.viewModel = checklistViewModel;
        this.itemKey = str;
        this.categoryId = i;
        this.options = list;
        this.title = str2;
        this.subtitle = str3;
        this.isPickerVisible = mutableState;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Calendar calendar = this.calendar;
        // DatePicker gives a zero-based month, which is what Calendar.set expects, so the month
        // passes through unchanged. The time of day already in the calendar is kept. This changes
        // the Calendar object that was passed in, so every other holder of it sees the new date.
        calendar.set(i, i2, i3);
        // The pattern gives a zero-padded year-month-day string, formatted with ASCII digits.
        String calendarDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        calendarDate.getClass();
        ChecklistViewModel checklistViewModel = this.viewModel;
        // The selected date is stored before the reload, so it is already in place when
        // loadTasksByBranches starts.
        checklistViewModel.getSelectedDate().setValue(calendarDate);
        checklistViewModel.loadTasksByBranches(this.categoryId, this.itemKey, this.options, this.title, this.subtitle);
        this.isPickerVisible.setValue(false);
    }
}
