/*
 * Click handler that returns its ScheduleDetailDialog to mode 1, the same mode the day-off
 * listeners fall back to after a toast.
 */
package app.schedule.dialog;

import android.view.View;

public final class ScheduleDetailDismissClickListener implements View.OnClickListener {
    public ScheduleDetailDismissClickListener(ScheduleDetailDialog dayoffDialog) {
        this.dayoffDialog = dayoffDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dayoffDialog.setMode(1);
    }

    public final ScheduleDetailDialog dayoffDialog;
}
