/*
 * Opens a date picker for the leave start date, seeded from the activity's stored start date
 * (leaveTypeName) or from the current time when none is set. Unlike the end-date picker, it sets
 * no minimum or maximum. Each branch builds its own listener around the dateFromView label.
 */
package app.leave.dialogs;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import app.ui.osa.SafeDatePickerDialog;
import app.util3.StringUtils;

public class StartDatePickerListener implements View.OnClickListener {
    public final LeaveRequestActivity activity;

    public StartDatePickerListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog datePickerDialog;
        LeaveRequestActivity activity = this.activity;
        TextView textView = activity.dateFromView;
        String leaveTypeName = activity.leaveTypeName;

        // With no start date, the picker gets a StartDateViewListener and today's date; with one,
        // it gets a StartDateSetListener. The year and day come from characters 0–3 and 8–9, and
        // the month comes from 5–6 via StringUtils.parseSubstringInt.
        if (leaveTypeName == null) {
            String now = activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            StartDateViewListener startDateViewListener = new StartDateViewListener(activity, textView);
            int year = Integer.parseInt(now.substring(0, 4));
            datePickerDialog = SafeDatePickerDialog.Companion.create(activity, startDateViewListener, year, StringUtils.parseSubstringInt(now, 5, 7, -1), Integer.parseInt(now.substring(8, 10)));
        } else {
            StartDateSetListener startDateSetListener = new StartDateSetListener(activity, textView);
            int year = Integer.parseInt(leaveTypeName.substring(0, 4));
            datePickerDialog = SafeDatePickerDialog.Companion.create(activity, startDateSetListener, year, StringUtils.parseSubstringInt(activity.leaveTypeName, 5, 7, -1), Integer.parseInt(activity.leaveTypeName.substring(8, 10)));
        }

        datePickerDialog.show();
    }
}
