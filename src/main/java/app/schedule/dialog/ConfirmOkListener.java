/*
 * Builds and stores a schedule swap request once the user confirms. It looks up the schedule
 * summary for both selected dates and derives a start time and work hours for each side that is a
 * regular schedule. It then converts both dates to the timestamp pattern, inserts a
 * ShiftChangeRequest through the schedule request DAO, starts a sync and closes the swap dialog.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.entry.ShiftChangeRequest;
import app.timekeeping.model.ScheduleHistory;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

public final class ConfirmOkListener implements DialogInterface.OnClickListener {
    public final SwapScheduleRequestDialog owner;

    public ConfirmOkListener(SwapScheduleRequestDialog swapScheduleRequestDialog) {
        this.owner = swapScheduleRequestDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SwapScheduleRequestDialog swapScheduleRequestDialog = this.owner;
        ScheduleHistory schedule = swapScheduleRequestDialog.db.timetableDao().findSummary(swapScheduleRequestDialog.startDate);
        ScheduleHistory otherSchedule = swapScheduleRequestDialog.db.timetableDao().findSummary(swapScheduleRequestDialog.endDate);
        // Both summaries are required: if either date has no schedule row, a toast asks the user
        // to reselect and nothing is written.
        if (schedule == null || otherSchedule == null) {
            AppUtils.showShortToastRes(swapScheduleRequestDialog.context, R.string.something_went_wrong_reselect_schedule);
            return;
        }
        String startTime;
        String workHours;
        // Only schedule type 0 carries a start time and work hours. Any other type sends null for
        // both, so a swap between a regular day and another type has times on one side only.
        if (schedule.getSchedule() == 0) {
            String parseDescriptor = StringUtils.validateDescriptor(schedule, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
            Date date = AppUtils.parseDate(parseDescriptor, "hh:mm aa");
            // The time is reformatted from hh:mm aa to HH:mm:ss when it parses, e.g. 08:30 PM
            // becomes 20:30:00; otherwise the descriptor string is passed on unchanged.
            startTime = date != null ? AppUtils.formatDate(date, "HH:mm:ss") : parseDescriptor;
            workHours = schedule.getWorkHours();
        } else {
            startTime = null;
            workHours = null;
        }
        String otherStartTime;
        String otherWorkHours;
        if (otherSchedule.getSchedule() == 0) {
            String parseDescriptor2 = StringUtils.validateDescriptor(otherSchedule, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
            Date date = AppUtils.parseDate(parseDescriptor2, "hh:mm aa");
            otherStartTime = date != null ? AppUtils.formatDate(date, "HH:mm:ss") : parseDescriptor2;
            otherWorkHours = otherSchedule.getWorkHours();
        } else {
            otherStartTime = null;
            otherWorkHours = null;
        }
        // This single timestamp is passed twice to the request, so those two fields always match
        // exactly.
        String now = swapScheduleRequestDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String startDate = swapScheduleRequestDialog.startDate;
        Date startDateValue = StringUtils.parseDateFromStrings(startDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", startDate, "yyyy-MM-dd");
        String endDate = swapScheduleRequestDialog.endDate;
        Date endDateValue = StringUtils.parseDateFromStrings(endDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", endDate, "yyyy-MM-dd");
        ShiftChangeRequest shiftChangeRequest = new ShiftChangeRequest(0L,
                startDateValue != null ? AppUtils.formatDate(startDateValue, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : startDate,
                schedule.getSchedule(), startTime, workHours,
                endDateValue != null ? AppUtils.formatDate(endDateValue, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : endDate,
                otherSchedule.getSchedule(), otherStartTime, otherWorkHours,
                swapScheduleRequestDialog.remarksInput.getText().toString(), "", 2, now, now, 1, "");
        // Insertion comes before startSync, so the new row already exists in the local database
        // when the sync is triggered; the dialog is dismissed last.
        swapScheduleRequestDialog.db.scheduleRequestDao().insertSchedule(shiftChangeRequest);
        SyncServiceV2.startSync(swapScheduleRequestDialog.context, false);
        swapScheduleRequestDialog.dismiss();
    }
}
