/*
 * Opens a 12-hour time picker for the end time of a ScheduleChangeDialog, seeded from its stored
 * endTime.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

public final class PickTimeClickListener implements View.OnClickListener {
   public final ScheduleChangeDialog dialog;

   public PickTimeClickListener(ScheduleChangeDialog scheduleChangeDialog) {
      this.dialog = scheduleChangeDialog;
   }

   @Override
   public final void onClick(View view) {
      ScheduleChangeDialog changeDialog = this.dialog;
      if (changeDialog.endTime == null) {
         // With no end time yet, the picker starts at the current local time.
         changeDialog.endTime = changeDialog.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
      }
      // Hour and minute are cut from fixed positions, e.g. "14:35:00" gives 14 and 35, so endTime
      // must begin with two-digit "HH:mm".
      new TimePickerDialog(changeDialog.context, new ChangeDialogEndTimeSetListener(changeDialog), Integer.parseInt(changeDialog.endTime.substring(0, 2)), Integer.parseInt(changeDialog.endTime.substring(3, 5)), false).show();
   }
}
