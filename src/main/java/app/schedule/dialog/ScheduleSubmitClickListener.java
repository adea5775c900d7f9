/*
 * Validates the schedule change dialog on submit and, when every check passes, asks for
 * confirmation before handing off to ConfirmChangeListener. The checks run in a fixed order and
 * stop at the first failure, each showing its own toast. The order is: a pending leave on the
 * chosen date, pending requests from that date, the date, start time and end time still showing
 * their placeholder text, and empty remarks. Cancel in the confirmation uses the shared no-op
 * listener.
 */
package app.schedule.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.attendance.dao.ItineraryScheduleDao;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;
import com.peldato.pplus2.R;

import java.util.Date;

public final class ScheduleSubmitClickListener implements View.OnClickListener {
    public ScheduleSubmitClickListener(ScheduleChangeDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    @Override
    public final void onClick(View view) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;

        ItineraryScheduleDao itineraryDao = scheduleDialog.db.itineraryScheduleDao();
        // The shown MMM dd, yyyy date is converted to yyyy-MM-dd for the DAO query. Unparsable
        // text, such as the placeholder, is passed through unchanged.
        String startDateInput = StringUtils.validateTextView(scheduleDialog.startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
        Date parsedDate = AppUtils.parseDate(startDateInput, "MMM dd, yyyy");
        String formatted = parsedDate != null ? AppUtils.formatDate(parsedDate, "yyyy-MM-dd") : startDateInput;

        // A pending leave on that exact date blocks submission before any other check runs.
        if (itineraryDao.countLeavesOn(formatted) != 0) {
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.pending_leave_request_within_selected_date));
            return;
        }

         itineraryDao = scheduleDialog.db.itineraryScheduleDao();
         startDateInput = StringUtils.validateTextView(scheduleDialog.startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
         parsedDate = AppUtils.parseDate(startDateInput, "MMM dd, yyyy");
        formatted = parsedDate != null ? AppUtils.formatDate(parsedDate, "yyyy-MM-dd") : startDateInput;

        // After the pending-request check, the next three branches compare each text view with its
        // placeholder string, so a field never picked is caught by exact text match.
        if (itineraryDao.countPendingRequestsFrom(formatted) != 0) {
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.selected_date_has_pending_request));
        } else if (scheduleDialog.startDateText.getText().toString().equals(scheduleDialog.getString(R.string.select_effectivity_date))) {
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.declare_effectivity_date));
        } else if (scheduleDialog.startTimeText.getText().toString().equals(scheduleDialog.getString(R.string.select_start_time))) {
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.declare_start_time));
        } else if (scheduleDialog.endTimeText.getText().toString().equals(scheduleDialog.getString(R.string.select_end_time))) {
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.declare_end_time));
        } else if (StringUtils.trimmedEditTextLength(scheduleDialog.remarksInput) == 0) {
            // Remarks are measured after trimming, so input of only spaces is rejected.
            AppUtils.showShortToast(scheduleDialog.context,
                    scheduleDialog.getString(R.string.remarks_is_required));
        } else {
            // The alert is built from the inherited baseContext rather than the context field.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(scheduleDialog.baseContext);
            dialogBuilder.setTitle(R.string.alert_break_title);
            dialogBuilder.setMessage(R.string.are_you_sure_you_want_to_submit_this_request);
            // Yes passes this dialog to ConfirmChangeListener. Nothing is submitted until the user
            // confirms.
            dialogBuilder.setPositiveButton(scheduleDialog.getString(R.string.yes),
                    new ConfirmChangeListener(scheduleDialog));
            dialogBuilder.setNegativeButton(scheduleDialog.getString(R.string.cancel),
                    ChangeDialogNoOpClickListener.INSTANCE);
            AppUtils.showDialogForFragment(scheduleDialog, dialogBuilder.create());
        }
    }

    public final ScheduleChangeDialog scheduleDialog;
}
