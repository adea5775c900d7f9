/*
 * Checks an edited time request against the stored schedule before confirmation. It rebuilds the
 * schedule's current start and end as 12-hour labels and rejects an unchanged entry with a toast.
 * When something changed, it requires remarks, then shows a yes/cancel alert whose yes button runs
 * SaveRequestClickListener.
 */
package app.schedule.dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.peldato.pplus2.R;

import app.timekeeping.model.ScheduleHistory;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public final class ExistingRequestSubmitClickListener implements View.OnClickListener {
    public final ExistingTimeRequestDialog owner;

    public ExistingRequestSubmitClickListener(ExistingTimeRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ExistingTimeRequestDialog existingTimeRequestDialog = this.owner;
        ScheduleHistory schedule = existingTimeRequestDialog.db.timetableDao().findSummary(existingTimeRequestDialog.startDateParam);
        // Without a schedule summary for startDateParam there is nothing to compare against, so
        // the user is asked to select a schedule.
        if (schedule == null) {
            AppUtils.showShortToastRes(existingTimeRequestDialog.context, R.string.something_went_wrong_select_schedule);
            return;
        }
        String parseDescriptor = StringUtils.validateDescriptor(schedule, "time", "HH:mm:ss", "from", "hh:mm aa", "to");
        Date date = AppUtils.parseDate(parseDescriptor, "HH:mm:ss");
        if (date != null) {
            parseDescriptor = AppUtils.formatDate(date, "hh:mm aa");
        }
        // The current end is the start plus the work hours as seconds: if workHoursToSeconds
        // returns 32400, 08:00 AM becomes 05:00 PM.
        String endTimeText = AppUtils.addToTime(parseDescriptor, "hh:mm aa", "hh:mm aa", Calendar.SECOND, existingTimeRequestDialog.db.scheduleRequestDao().workHoursToSeconds(schedule.getWorkHours()));
        // The comparison is exact on label text, so the request goes ahead only when at least one
        // label differs from the schedule's own formatting.
        if (!existingTimeRequestDialog.startTime.getText().toString().equals(parseDescriptor) || !existingTimeRequestDialog.endTime.getText().toString().equals(endTimeText)) {
            if (StringUtils.trimmedEditTextLength(existingTimeRequestDialog.remarksField) == 0) {
                AppUtils.showShortToast(existingTimeRequestDialog.context, existingTimeRequestDialog.getString(R.string.remarks_is_required));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(existingTimeRequestDialog.context);
            builder.setTitle(R.string.alert_break_title);
            builder.setMessage(R.string.are_you_sure_you_want_to_submit_this_request);
            builder.setPositiveButton(existingTimeRequestDialog.getString(R.string.yes), new SaveRequestClickListener(existingTimeRequestDialog));
            builder.setNegativeButton(existingTimeRequestDialog.getString(R.string.cancel), null);
            AppUtils.showDialogForFragment(existingTimeRequestDialog, builder.create());
            return;
        }
        AppUtils.showShortToast(existingTimeRequestDialog.context, existingTimeRequestDialog.getString(R.string.entered_time_same_current_schedule));
    }
}
