/*
 * Takes the date picked in a DatePickerDialog and writes it into the shared Calendar. It formats
 * the result as yyyy-MM-dd and publishes the text to one of three view models, chosen by kind.
 * Then it sets showDatePicker to false to close the picker. Kind 0 feeds StoreListViewModel, kind
 * 1 feeds MonthFilterViewModel with the day forced to 1, and any other kind feeds
 * DashboardViewModel. The viewModel passed in must be of the type its kind expects, or the cast in
 * onDateSet throws ClassCastException.
 */
package app.tordara;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.branch.status.DashboardViewModel;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Chooses the branch in onDateSet. 0 and 1 are named cases, and every other value falls to the
     * dashboard branch.
     */
    public final int kind;

    /**
     * Mutated in place on every pick, so the caller's Calendar keeps the last chosen date and its
     * unchanged time of day.
     */
    public final Calendar calendar;

    public final ViewModel viewModel;

    public final MutableState showDatePicker;

    public DatePickerListener(Calendar calendar, ViewModel viewModel, MutableState showDatePicker, int kind) {
        super();
        this.kind = kind;
        this.calendar = calendar;
        this.viewModel = viewModel;
        this.showDatePicker = showDatePicker;
    }

    @Override  // android.app.DatePickerDialog$OnDateSetListener
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0: {
                StoreListViewModel storeViewModel = (StoreListViewModel) this.viewModel;
                Calendar calendar = this.calendar;
                // month arrives zero-based from the picker, the same as Calendar expects, so it is
                // passed through unchanged.
                calendar.set(year, month, dayOfMonth);
                // This branch formats with the device's default locale, while the other two
                // branches force Locale.US for the same pattern.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formattedDate = format.format(calendar.getTime());
                storeViewModel.dateText.setValue(formattedDate);
                this.showDatePicker.setValue(Boolean.FALSE);
                return;
            }
            case 1: {
                MonthFilterViewModel monthViewModel = (MonthFilterViewModel) this.viewModel;
                Calendar calendar = this.calendar;
                // Only the month matters here, so the day is pinned to the first
                calendar.set(year, month, 1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = format.format(calendar.getTime());
                // For example, picking the 17th of March publishes the first of March in the same
                // year.
                monthViewModel.monthFlow.setValue(formattedDate);
                this.showDatePicker.setValue(Boolean.FALSE);
                return;
            }
            default: {
                DashboardViewModel dashboardViewModel = (DashboardViewModel) this.viewModel;
                Calendar calendar = this.calendar;
                calendar.set(year, month, dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = format.format(calendar.getTime());
                dashboardViewModel._dateState.setValue(formattedDate);
                this.showDatePicker.setValue(Boolean.FALSE);
                return;
            }
        }
    }
}
