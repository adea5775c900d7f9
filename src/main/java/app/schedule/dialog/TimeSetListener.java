/*
 * Receives the time chosen in a picker for a SelectedTimeRequestDialog and writes it as the start
 * time. A 24-hour copy is kept in selectedTime, and a 12-hour text goes into the view.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final SelectedTimeRequestDialog dialog;

   public TimeSetListener(SelectedTimeRequestDialog selectedTimeRequestDialog) {
      this.dialog = selectedTimeRequestDialog;
   }

   @Override
   public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
      SelectedTimeRequestDialog requestDialog = this.dialog;
      // Zero-padded with seconds fixed at zero, e.g. hour 9 and minute 5 give "09:05:00", which
      // the view then shows as "09:05 AM".
      String time = String.format(Locale.getDefault(), "%02d:%02d:00", hourOfDay, minute);
      requestDialog.selectedTime = time;
      TextView startTime = requestDialog.startTime;
      Date parsedTime = StringUtils.parseDateFromStrings(time, "time", "HH:mm:ss", "from", "hh:mm aa", "to", time, "HH:mm:ss");
      startTime.setText(parsedTime != null ? AppUtils.formatDate(parsedTime, "hh:mm aa") : time);
   }
}
