/*
 * Saves a schedule change request when the dialog's button is clicked. It puts the two date
 * parameters in order as a from/to pair in timestamp form and works out the end day and duration
 * from the start and end time views. It then builds a ScheduleChangeRequest with the remarks and
 * current-time stamps, inserts it through the DAO, starts a sync, and reports success to the
 * dialog.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

import com.peldato.pplus2.sync.SyncServiceV2;

import java.util.Calendar;
import java.util.Date;

import app.attendance.entry.ScheduleChangeRequest;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public final class SaveClickListener implements DialogInterface.OnClickListener {

    public final SelectedTimeRequestDialog dialog;

    public SaveClickListener(SelectedTimeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SelectedTimeRequestDialog dialog = this.dialog;
        String fromDate;
        String toDate;
        // If isAfterDate reports endDateParam after startDateParam, the parameters are used as
        // given. Otherwise they are swapped, so from and to come out in that order either way;
        // when the two dates are equal, both branches give the same pair.
        if (AppUtils.isAfterDate("yyyy-MM-dd", dialog.endDateParam, dialog.startDateParam)) {
            fromDate = dialog.startDateParam;
            // Each yyyy-MM-dd date is reformatted to the timestamp pattern. If the parse helper
            // returns null, the plain date text is kept unconverted.
            Date parsedFrom = StringUtils.parseDateFromStrings(fromDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", fromDate, "yyyy-MM-dd");
            if (parsedFrom != null) {
                fromDate = AppUtils.formatDate(parsedFrom, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }
            toDate = dialog.endDateParam;
            Date parsedTo = StringUtils.parseDateFromStrings(toDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", toDate, "yyyy-MM-dd");
            if (parsedTo != null) {
                toDate = AppUtils.formatDate(parsedTo, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }
        } else {
            toDate = dialog.startDateParam;
            Date parsedTo = StringUtils.parseDateFromStrings(toDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", toDate, "yyyy-MM-dd");
            if (parsedTo != null) {
                toDate = AppUtils.formatDate(parsedTo, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }
            fromDate = dialog.endDateParam;
            Date parsedFrom = StringUtils.parseDateFromStrings(fromDate, "time", "yyyy-MM-dd", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to", fromDate, "yyyy-MM-dd");
            if (parsedFrom != null) {
                fromDate = AppUtils.formatDate(parsedFrom, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }
        }
        // startDay and sameDay are both derived from the start-date view, turning its "MMM dd,
        // yyyy" display text into yyyy-MM-dd, or keeping the text as is when parsing returns null.
        String startDateText = StringUtils.validateTextView(dialog.startDate, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
        Date parsedStartDate = AppUtils.parseDate(startDateText, "MMM dd, yyyy");
        String startDay = parsedStartDate != null ? AppUtils.formatDate(parsedStartDate, "yyyy-MM-dd") : startDateText;
        String sameDayText = StringUtils.validateTextView(dialog.startDate, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
        Date parsedSameDay = AppUtils.parseDate(sameDayText, "MMM dd, yyyy");
        String sameDay = parsedSameDay != null ? AppUtils.formatDate(parsedSameDay, "yyyy-MM-dd") : sameDayText;
        // when the start time is after the end time, the end falls on the following day
        String endDay = AppUtils.isAfterDate("hh:mm aa", dialog.startTime.getText().toString(), dialog.endTime.getText().toString())
                ? AppUtils.addToTimestampWithFormat(startDay, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DATE, 1) : sameDay;
        // Duration is computed from full date-time strings. For a 10:00 PM start and a 06:00 AM
        // end, the end string carries the next day's date, so the span is measured across
        // midnight.
        String duration = AppUtils.getTimeDifference(startDay.concat(" ").concat(dialog.startTime.getText().toString()), endDay.concat(" ").concat(dialog.endTime.getText().toString()));
        // The start time is stored in 24-hour form, for example "09:30 PM" becomes "21:30:00". If
        // parsing returns null, the display text is stored unchanged.
        String startTimeText = StringUtils.validateTextView(dialog.startTime, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
        Date parsedStartTime = AppUtils.parseDate(startTimeText, "hh:mm aa");
        // Both timestamp arguments come from timeProvider in the same pattern, and the remarks
        // come from the remarks field.
        ScheduleChangeRequest req = new ScheduleChangeRequest(0L, fromDate, toDate, parsedStartTime != null ? AppUtils.formatDate(parsedStartTime, "HH:mm:ss") : startTimeText, duration, "", "'", "", "", dialog.remarksField.getText().toString(), 2, dialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), dialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), 1, "");
        // The request is written to the local database before the sync starts, and the dialog is
        // then told the submit succeeded.
        dialog.db.scheduleRequestDao().insertItinerary(req);
        SyncServiceV2.startSync(dialog.context, false);
        dialog.onSubmitResult(true);
    }
}
