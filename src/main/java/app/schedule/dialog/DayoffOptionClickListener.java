/*
 * Click handler for ScheduleDetailDialog. It checks the selected start date for pending leaves and
 * then for pending requests. If either exists it shows a toast and switches to mode 1; otherwise
 * it switches to mode 2.
 */
package app.schedule.dialog;

import android.view.View;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;

public final class DayoffOptionClickListener implements View.OnClickListener {
    public DayoffOptionClickListener(ScheduleDetailDialog dayoffDialog) {
        this.dayoffDialog = dayoffDialog;
    }

    @Override
    public final void onClick(View view) {
        ScheduleDetailDialog dayoffDialog = this.dayoffDialog;
        // The leave check runs first, so a date with both a leave and a request shows only the
        // leave toast.
        if (dayoffDialog.db.itineraryScheduleDao().countLeavesOn(dayoffDialog.startDate) != 0) {
            AppUtils.showShortToast(dayoffDialog.context, R.string.pending_leave_request_within_selected_date);
        } else {
            if (dayoffDialog.db.itineraryScheduleDao().countRequestsOn(dayoffDialog.startDate) != 0) {
                AppUtils.showShortToast(dayoffDialog.context, R.string.selected_date_has_pending_request);
            } else {
                dayoffDialog.setMode(2);
                return;
            }
        }
        // Runs after either toast.
        dayoffDialog.setMode(1);
    }

    public final ScheduleDetailDialog dayoffDialog;
}
