/*
 * Receives the time chosen in the start-time picker, stores it on the activity as leaveReasonName
 * and shows it in timeFromView.
 */
package app.leave.dialogs;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;

public final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final LeaveRequestActivity activity;

    public StartTimeSetListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        LeaveRequestActivity activity = this.activity;
        // The value is zero-padded to a fixed width, so hour 9 and minute 5 give 09:05:00. This
        // lets StartTimeClickListener slice the hour and minute by position, and lets
        // SubmitLeaveListener compare times as strings.
        String format = String.format(Locale.getDefault(), "%02d:%02d:00", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
        activity.leaveReasonName = format;

        TextView textView = activity.timeFromView;
        // When StringUtils.parseDateFromStrings yields a date, the label shows it as hh:mm aa;
        // otherwise it shows the raw HH:mm:ss text.
        Date date = StringUtils.parseDateFromStrings(format, "time", "HH:mm:ss", "from", "hh:mm aa", "to", format, "HH:mm:ss");
        textView.setText(date != null ? AppUtils.formatDate(date, "hh:mm aa") : format);
    }
}
