/*
 * Click handler for a timesheet row with positive overtime and no adjusted value; it opens the
 * overtime dialog with the row's date and overtime only.
 */
package app.timesheet.rows;

import android.view.View;

import app.timekeeping.model.DailyHours;
import app.timesheet.launch.OvertimeDialogLauncher;

public final class RegularRowClickListener implements View.OnClickListener {

    public final TimeSheetAdapter adapter;
    public final DailyHours item;

    public RegularRowClickListener(TimeSheetAdapter adapter, DailyHours item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {

        TimeSheetAdapter adapter = this.adapter;
        DailyHours item = this.item;

        TimeSheetAdapter.OnRowClickListener listener = adapter.listener;
        String date = item.getDate();
        long ot = item.getOt();
        OvertimeDialogLauncher overtimeDialogLauncher = (OvertimeDialogLauncher) listener;
        // Passing null leaves the adjusted key out of the dialog arguments, so the dialog shows no
        // adjusted value.
        overtimeDialogLauncher.showOvertimeReason(date, ot, null);
    }


}
