/*
 * Click handler for a timesheet row that has an adjusted overtime value; it opens the overtime
 * dialog with the row's date, its original overtime and its adjusted overtime.
 */
package app.timesheet.rows;

import android.view.View;

import app.timekeeping.model.DailyHours;
import app.timesheet.launch.OvertimeDialogLauncher;

public final class AdjustedRowClickListener implements View.OnClickListener {

    public final TimeSheetAdapter adapter;
    public final DailyHours item;

    @Override
    public final void onClick(View view) {

        TimeSheetAdapter adapter = this.adapter;
        DailyHours item = this.item;

        TimeSheetAdapter.OnRowClickListener listener = adapter.listener;
        String date = item.getDate();
        long ot = item.getOt();
        Long adjustedOT = item.getAdjustedOT();
        // The adapter's listener is cast to OvertimeDialogLauncher, so any other listener type
        // makes this click throw ClassCastException.
        OvertimeDialogLauncher overtimeDialogLauncher = (OvertimeDialogLauncher) listener;
        overtimeDialogLauncher.showOvertimeReason(date, ot, adjustedOT);
    }


    public AdjustedRowClickListener(TimeSheetAdapter adapter, DailyHours item) {

        this.adapter = adapter;
        this.item = item;
    }
}
