/*
 * Date picker callback for the leave end date. It writes the chosen date as yyyy-MM-dd into the
 * activity's remarksText field, which LeaveSubmitClickListener reads as the end date. It then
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

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LeaveRequestActivity activity;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LeaveRequestActivity activity = this.activity;
        TextView dateView = this.dateView;

        // The picker's month starts at 0, so 1 is added and month 0 is written as 01. Locale.US
        // keeps ASCII digits, so the string sorts correctly in the submit checks.
        String selectedDate = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
        activity.remarksText = selectedDate;
        // When this yields null, the raw yyyy-MM-dd string is displayed instead.
        Date parsed = StringUtils.parseDateFromStrings(selectedDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", selectedDate, "yyyy-MM-dd");
        dateView.setText(parsed != null ? AppUtils.formatDate(parsed, "MMM dd, yyyy") : selectedDate);
    }

    public EndDateSetListener(LeaveRequestActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }
}
