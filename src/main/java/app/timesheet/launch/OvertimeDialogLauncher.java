/*
 * Row-click target for the timesheet list that opens an OvertimeReasonDialog for a chosen day. It
 * packs the date and overtime values into the dialog's arguments under the keys the dialog reads.
 */
package app.timesheet.launch;

import android.os.Bundle;

import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;

import app.timesheet.dialog.OvertimeReasonDialog;
import app.timesheet.rows.TimeSheetAdapter;

public final class OvertimeDialogLauncher implements TimeSheetAdapter.OnRowClickListener {

    public final TimeSheetMainFragment fragment;

    public OvertimeDialogLauncher(TimeSheetMainFragment fragment) {

        this.fragment = fragment;
    }

    
    public final void showOvertimeReason(String date, long otHours, Long otAdjustedHours) {

        TimeSheetMainFragment fragment = this.fragment;
        int i = TimeSheetMainFragment.DEFAULT_VALUE;
        // Without a fragment manager, for example when the fragment is not attached, nothing is
        // shown.
        if (fragment.getFragmentManager() != null) {
            OvertimeReasonDialog dialogFragment = new OvertimeReasonDialog();
            Bundle args = new Bundle();
            args.putString("paramDate", date);
            args.putLong("paramOtHours", otHours);
            // Leaving the adjusted key out makes the dialog read -1 and skip revealing its
            // adjusted views.
            if (otAdjustedHours != null)
                args.putLong("paramOtAdjustedHours", otAdjustedHours);
            dialogFragment.setArguments(args);
            dialogFragment.show(fragment.getFragmentManager(), "TimeSheetColourLegend");
        }
    }

}
