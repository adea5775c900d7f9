/*
 * Opens a 12-hour time picker for the start time, seeded from the current time on first use and
 * from dialog.selectedTime afterwards, and hands the chosen value to a TimeSetListener.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

public final class SelectedRequestStartTimeClickListener implements View.OnClickListener {

    public final SelectedTimeRequestDialog dialog;

    public SelectedRequestStartTimeClickListener(SelectedTimeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SelectedTimeRequestDialog dialog = this.dialog;
        if (dialog.selectedTime == null) {
            dialog.selectedTime = dialog.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
        }
        // The hour and minute are cut from positions 0–2 and 3–5 of the "HH:mm:ss" text, so
        // selectedTime must keep that layout.
        new TimePickerDialog(dialog.context, new TimeSetListener(dialog), Integer.parseInt(dialog.selectedTime.substring(0, 2)), Integer.parseInt(dialog.selectedTime.substring(3, 5)), false).show();
    }
}
