/*
 * Opens a time picker preset to the last chosen start time. On first open it uses the current
 * time, which is also stored in startTime.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

public final class StartTimeClickListener implements View.OnClickListener {
    public StartTimeClickListener(ScheduleChangeDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }
    @Override
    public final void onClick(View view) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;
        if (scheduleDialog.startTime == null) {
            scheduleDialog.startTime = scheduleDialog.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
        }
        // The hour and minute come from characters 0-2 and 3-5 of the HH:mm:ss text, and false
        // selects a 12-hour picker.
        new TimePickerDialog(scheduleDialog.context, new ChangeDialogStartTimeSetListener(scheduleDialog), Integer.parseInt(scheduleDialog.startTime.substring(0, 2)), Integer.parseInt(scheduleDialog.startTime.substring(3, 5)), false).show();
    }
    public final ScheduleChangeDialog scheduleDialog;
}
