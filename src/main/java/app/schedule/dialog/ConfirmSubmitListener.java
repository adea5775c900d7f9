/*
 * Saves a day-off change request after the user confirms. It reads the three spinner choices, the
 * remarks and the effectivity date from the DayoffChangeDialog, and resolves ids through the
 * dayoff and attendance DAOs. It then inserts a DayoffChangeRequest, closes the dialog and starts
 * a sync.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.entry.DayoffChangeRequest;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

public final class ConfirmSubmitListener implements DialogInterface.OnClickListener {
    public final DayoffChangeDialog owner;

    public ConfirmSubmitListener(DayoffChangeDialog dayoffChangeDialog) {
        this.owner = dayoffChangeDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DayoffChangeDialog dayoffChangeDialog = this.owner;
        // The effectivity label is in MMM dd, yyyy form. When it parses, it is stored in the
        // timestamp pattern; otherwise the displayed text is stored as is.
        String effectivityText = StringUtils.validateTextView(dayoffChangeDialog.effectivityDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to");
        Date effectivityDate = AppUtils.parseDate(effectivityText, "MMM dd, yyyy");
        // The request id comes from dayoffDao().getNextRequestId(). The reason code is looked up
        // from the reason spinner's text with the argument 5, and the original day off is both
        // resolved to an id and stored as text.
        DayoffChangeRequest dayoffChangeRequest = new DayoffChangeRequest(dayoffChangeDialog.db.dayoffDao().getNextRequestId(), 0L, dayoffChangeDialog.db.dayoffDao().getDayoffId(dayoffChangeDialog.originalDayoffSpinner.getSelectedItem().toString()), dayoffChangeDialog.originalDayoffSpinner.getSelectedItem().toString(), dayoffChangeDialog.proposedDayoffSpinner.getSelectedItem().toString(), dayoffChangeDialog.db.attendanceDao().findCodeIndex(dayoffChangeDialog.reasonSpinner.getSelectedItem().toString(), 5), "" + dayoffChangeDialog.remarksInput.getText().toString(), 2, "", effectivityDate != null ? AppUtils.formatDate(effectivityDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : effectivityText, dayoffChangeDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), dayoffChangeDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), (String) null, 1);
        dayoffChangeDialog.db.dayoffDao().insertDayOff(dayoffChangeRequest);
        dayoffChangeDialog.dismiss();
        SyncServiceV2.startSync(dayoffChangeDialog.context, false);
    }
}
