/*
 * Positive-button handler for the existing time request dialog. It looks up the stored schedule
 * summary for the fragment's startDateParam and builds a ScheduleChangeRequest from the dialog's
 * date, times and remarks plus that summary. It inserts the request through the itinerary schedule
 * DAO, starts a sync and dismisses the dialog. If no summary is found, it only shows a toast and
 * leaves the dialog open.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.entry.ScheduleChangeRequest;
import app.timekeeping.model.ScheduleHistory;
import app.util.helpers.AppUtils;
import app.util2.DateUtils2;

import java.util.Calendar;

public final class SaveRequestClickListener implements DialogInterface.OnClickListener {

    public final ExistingTimeRequestDialog fragment;

    public SaveRequestClickListener(ExistingTimeRequestDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExistingTimeRequestDialog fragment = this.fragment;
        ScheduleHistory scheduleHistory = fragment.db.timetableDao().findSummary(fragment.startDateParam);
        if (scheduleHistory == null) {
            AppUtils.showShortToast(fragment.context, R.string.something_went_wrong_reselect_time);
        } else {
            String startDate = DateUtils2.INSTANCE.formatDate(fragment.startDate.getText().toString(), "MMM dd, yyyy", "yyyy-MM-dd");
            // Both values are read from the same text view, so selectedDate starts equal to
            // startDate and differs only when the shift crosses midnight.
            String selectedDate = DateUtils2.INSTANCE.formatDate(fragment.startDate.getText().toString(), "MMM dd, yyyy", "yyyy-MM-dd");

            // an end time before the start time moves the end to the next day
            if (AppUtils.isAfterDate("hh:mm aa", fragment.startTime.getText().toString(), fragment.endTime.getText().toString())) {
                // For example, start "10:00 PM" and end "06:00 AM" put the end on the day after
                // startDate, so the difference spans the night instead of going negative.
                selectedDate = AppUtils.addToTimestampWithFormat(startDate, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DATE, 1);
            }

            // Each side of the difference is a date from "yyyy-MM-dd" followed by a time in "hh:mm
            // aa".
            String workHours = AppUtils.getTimeDifference(startDate + " " +
                    fragment.startTime.getText().toString(), selectedDate + " " + fragment.endTime.getText().toString());
            String now = fragment.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Both date fields take startDate. The requested start time is converted to
            // "HH:mm:ss", while the original start time and work hours come from the stored
            // ScheduleHistory. The same now timestamp fills both time fields.
            ScheduleChangeRequest scheduleChangeRequest = new ScheduleChangeRequest(0L,
                    DateUtils2.INSTANCE.formatDate(startDate, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                    DateUtils2.INSTANCE.formatDate(startDate, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                    DateUtils2.INSTANCE.formatDate(fragment.startTime.getText().toString(), "hh:mm aa", "HH:mm:ss"),
                    workHours,
                    DateUtils2.INSTANCE.formatDate(scheduleHistory.getStartTime(), "hh:mm aa", "HH:mm:ss"),
                    scheduleHistory.getWorkHours(),
                    "", "",
                    fragment.remarksField.getText().toString(),
                    2, now, now, 1, ""
            );
            fragment.db.getItineraryScheduleDao().insertItinerary(scheduleChangeRequest);
            // The sync starts only after the insert call returns, and the dialog is dismissed
            // last.
            SyncServiceV2.startSync(fragment.context, false);
            fragment.dismiss();
        }

    }
}
