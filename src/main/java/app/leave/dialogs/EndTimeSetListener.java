/*
 * Time picker callback for the leave end time. It stores HH:mm:00 in the activity's dateText
 * field, which the submit handler appends to the end date when the whole-day box is unchecked. It
 * then shows the time in the activity's timeToView field as hh:mm aa.
 */
package app.leave.dialogs;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import java.util.Date;
import java.util.Locale;

public final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final LeaveRequestActivity activity;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        LeaveRequestActivity activity = this.activity;
        // Seconds are always 00. For example, hour 14 and minute 5 give 14:05:00, which displays
        // as 02:05 PM. Unlike the date listeners, this uses the default locale.
        String selectedTime = String.format(Locale.getDefault(), "%02d:%02d:00", new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        activity.dateText = selectedTime;
        TextView textView = activity.timeToView;
        // When this yields null, the 24-hour string is shown as it is.
        Date parsed = StringUtils.parseDateFromStrings(selectedTime, "time", "HH:mm:ss", "from", "hh:mm aa", "to", selectedTime, "HH:mm:ss");
        textView.setText(parsed != null ? AppUtils.formatDate(parsed, "hh:mm aa") : selectedTime);
    }

    public EndTimeSetListener(LeaveRequestActivity leaveRequestActivity) {
        this.activity = leaveRequestActivity;
    }
}
