/*
 * Runs the same date checks as the day-off option click, on the same dialog fields. A clear date
 * switches ScheduleDetailDialog to mode 3 instead of 2, while any pending leave or request shows a
 * toast and falls back to mode 1.
 */
package app.schedule.dialog;

import android.view.View;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;

public final class DayoffSubmitClickListener implements View.OnClickListener {
    public DayoffSubmitClickListener(ScheduleDetailDialog dayoffDialog) {
        this.dayoffDialog = dayoffDialog;
    }
    @Override
    public final void onClick(View view) {
        ScheduleDetailDialog dayoffDialog = this.dayoffDialog;
        // The leave check comes first, so a date with both kinds of pending entry gets only the
        // leave message.
        if (dayoffDialog.db.itineraryScheduleDao().countLeavesOn(dayoffDialog.startDate) != 0) {
            AppUtils.showShortToast(dayoffDialog.context, R.string.pending_leave_request_within_selected_date);
        } else {
            if (dayoffDialog.db.itineraryScheduleDao().countRequestsOn(dayoffDialog.startDate) != 0) {
                AppUtils.showShortToast(dayoffDialog.context, R.string.selected_date_has_pending_request);
            } else {
                dayoffDialog.setMode(3);
                return;
            }
         }
         // Runs on the toast paths only, so mode 1 is the last mode those clicks
         // set.
         dayoffDialog.setMode(1);
    }
    public final ScheduleDetailDialog dayoffDialog;
}
