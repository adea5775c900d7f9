/*
 * Follows the same steps as EndDateSetListener for the leave end date. It stores the picked date
 * as yyyy-MM-dd in the activity's remarksText field, which the submit handler reads as the end
 * date. It also shows the date on the given text view in MMM dd, yyyy form.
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

public final class EndDateViewListener implements DatePickerDialog.OnDateSetListener {
    public final LeaveRequestActivity activity;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LeaveRequestActivity activity = this.activity;
        TextView textView = this.dateView;
        // The picker passes a month index starting at 0, hence the added 1. The US locale keeps
        // the zero-padded ASCII digits that string comparison at submit depends on.
        String selectedDate = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
        activity.remarksText = selectedDate;
        // A null result leaves the raw yyyy-MM-dd text on screen.
        Date parsed = StringUtils.parseDateFromStrings(selectedDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", selectedDate, "yyyy-MM-dd");
        textView.setText(parsed != null ? AppUtils.formatDate(parsed, "MMM dd, yyyy") : selectedDate);
    }

    public EndDateViewListener(LeaveRequestActivity leaveRequestActivity, TextView textView) {
        this.activity = leaveRequestActivity;
        this.dateView = textView;
    }
}
