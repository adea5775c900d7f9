/*
 * Follows the same steps as StartDateSetListener for the leave start date. It stores the picked
 * date as yyyy-MM-dd in leaveTypeName, which the submit handler uses as the start date. It also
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

public final class StartDateViewListener implements DatePickerDialog.OnDateSetListener {
    public final LeaveRequestActivity activity;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LeaveRequestActivity activity = this.activity;
        TextView textView = this.dateView;
        // The zero-based picker month is shifted by 1. For example, index 11 is written as 12. The
        // US locale ensures ASCII digits.
        String selectedDate = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
        activity.leaveTypeName = selectedDate;
        // When this yields null, the raw yyyy-MM-dd string is displayed.
        Date parsed = StringUtils.parseDateFromStrings(selectedDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", selectedDate, "yyyy-MM-dd");
        textView.setText(parsed != null ? AppUtils.formatDate(parsed, "MMM dd, yyyy") : selectedDate);
    }

    public StartDateViewListener(LeaveRequestActivity leaveRequestActivity, TextView textView) {
        this.activity = leaveRequestActivity;
        this.dateView = textView;
    }
}
