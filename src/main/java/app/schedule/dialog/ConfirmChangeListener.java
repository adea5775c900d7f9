/*
 * Confirms a schedule change from ScheduleChangeDialog. It reads the dialog's date, time and
 * remarks views and converts the display formats to storage formats. It then inserts a
 * ScheduleChangeRequest through the DAO, starts a sync and dismisses the dialog.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.entry.ScheduleChangeRequest;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public final class ConfirmChangeListener implements DialogInterface.OnClickListener {
   public final ScheduleChangeDialog dialog;

   public ConfirmChangeListener(ScheduleChangeDialog scheduleChangeDialog) {
      this.dialog = scheduleChangeDialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      ScheduleChangeDialog changeDialog = this.dialog;
      // A display date in "MMM dd, yyyy" is rewritten as "yyyy-MM-dd"; if it does not parse, the
      // raw text is kept and used unchanged in the next-day arithmetic.
      String startDay = StringUtils.validateTextView(changeDialog.startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
      Date parsedStartDay = AppUtils.parseDate(startDay, "MMM dd, yyyy");
      if (parsedStartDay != null) {
         startDay = AppUtils.formatDate(parsedStartDay, "yyyy-MM-dd");
      }
      String sameDay = StringUtils.validateTextView(changeDialog.startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
      Date parsedSameDay = AppUtils.parseDate(sameDay, "MMM dd, yyyy");
      String endDay = parsedSameDay != null ? AppUtils.formatDate(parsedSameDay, "yyyy-MM-dd") : sameDay;
      // A start time after the end time means the shift ends on the next day
      String endDayAdjusted = AppUtils.isAfterDate("hh:mm aa", changeDialog.startTimeText.getText().toString(), changeDialog.endTimeText.getText().toString()) ? AppUtils.addToTimestampWithFormat(startDay, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DATE, 1) : endDay;
      // The duration runs from the start date plus start time to the possibly shifted end date
      // plus end time; for 10:00 PM to 06:00 AM the end date is the start date plus one day, so
      // the span crosses midnight instead of going negative.
      String duration = AppUtils.getTimeDifference(startDay.concat(" ").concat(changeDialog.startTimeText.getText().toString()), endDayAdjusted.concat(" ").concat(changeDialog.endTimeText.getText().toString()));
      String rawStartDate = StringUtils.validateTextView(changeDialog.startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to");
      Date parsedStartDate = AppUtils.parseDate(rawStartDate, "MMM dd, yyyy");
      // The request stores the date as an ISO-style timestamp string; text that does not parse is
      // passed through unchanged.
      String startDateIso = parsedStartDate != null ? AppUtils.formatDate(parsedStartDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : rawStartDate;
      String rawStartTime = StringUtils.validateTextView(changeDialog.startTimeText, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
      Date parsedStartTime = AppUtils.parseDate(rawStartTime, "hh:mm aa");
      // The start time goes from 12-hour display to 24-hour form, e.g. "02:30 PM" becomes
      // "14:30:00".
      String startTime24 = parsedStartTime != null ? AppUtils.formatDate(parsedStartTime, "HH:mm:ss") : rawStartTime;
      // The created and updated timestamps both come from the time provider, formatted locally in
      // the same pattern as the start date.
      ScheduleChangeRequest request = new ScheduleChangeRequest(0L, startDateIso, null, startTime24, duration, "", "", "", "", changeDialog.remarksInput.getText().toString(), 2, changeDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), changeDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), 1, "");
      changeDialog.db.scheduleRequestDao().insertItinerary(request);
      SyncServiceV2.startSync(changeDialog.context, false);
      changeDialog.dismiss();
   }
}
