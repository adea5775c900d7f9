/*
 * Date picker callback for the leave start date. It writes the chosen date as yyyy-MM-dd into the
 * activity's leaveTypeName field, which LeaveSubmitClickListener reads as the start date. It then
 * shows the date on the given view in MMM dd, yyyy form.
 */
package app.leave.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import java.util.Date;
import java.util.Locale;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LeaveRequestActivity activity;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LeaveRequestActivity activity = this.activity;
        TextView dateView = this.dateView;

        // Adding 1 turns the zero-based picker month into a calendar month. Locale.US keeps the
        // zero-padded ASCII digits that the submit handler compares as strings.
        String selectedDate = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
        activity.leaveTypeName = selectedDate;
        // A null result leaves the raw yyyy-MM-dd text displayed.
        Date parsed = StringUtils.parseDateFromStrings(selectedDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", selectedDate, "yyyy-MM-dd");
        dateView.setText(parsed != null ? AppUtils.formatDate(parsed, "MMM dd, yyyy") : selectedDate);
    }

    public StartDateSetListener(LeaveRequestActivity leaveRequestActivity, TextView textView) {
        this.activity = leaveRequestActivity;
        this.dateView = textView;
    }
}
