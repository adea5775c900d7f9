/*
 * Opens a 12-hour time picker for the end time of a selected request, starting at the dialog's
 * last picked end time or, if there is none, the current time.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

public final class SelectedRequestEndTimeClickListener implements View.OnClickListener {

    public final SelectedTimeRequestDialog dialog;

    public SelectedRequestEndTimeClickListener(SelectedTimeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SelectedTimeRequestDialog dialog = this.dialog;
        // Seeded with the current time, later replaced by SelectedRequestEndTimeSetListener so the picker
        // reopens at the last pick.
        if (dialog.pickedEndTime == null) {
            dialog.pickedEndTime = dialog.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
        }
        // substring(0, 2) and substring(3, 5) read the hour and minute from the "HH:mm:ss" text,
        // so "21:45:00" opens the picker at 21 and 45. The final false selects 12-hour display.
        new TimePickerDialog(dialog.context, new SelectedRequestEndTimeSetListener(dialog), Integer.parseInt(dialog.pickedEndTime.substring(0, 2)), Integer.parseInt(dialog.pickedEndTime.substring(3, 5)), false).show();
    }
}
