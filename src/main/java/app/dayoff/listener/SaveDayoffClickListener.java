/*
 * Saves a new dayoff change request from the activity's form when the confirmation dialog's Yes
 * button is pressed, then closes the activity and starts a sync. The request's fields come from
 * the three spinners, the remarks input, DAO lookups for the next request id, the dayoff id and
 * the reason code, and two timestamps from the activity's time provider.
 */
package app.dayoff.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.entry.DayoffChangeRequest;
import app.util3.StringUtils;

public final class SaveDayoffClickListener implements DialogInterface.OnClickListener {
    public final ChangeDayoffActivity activity;

    public SaveDayoffClickListener(final ChangeDayoffActivity changeDayoffActivity) {
        this.activity = changeDayoffActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final ChangeDayoffActivity activity = this.activity;
        // The day id is looked up by the original spinner's label text, and the reason by its
        // label through findCodeIndex with 5 as the second argument; both timestamps use the same
        // format but call getCurrentTime separately.
        final DayoffChangeRequest oDayoffChangeRequest = new DayoffChangeRequest(activity.db.dayoffDao().getNextRequestId(), 0L, activity.db.dayoffDao().getDayoffId(activity.originalDayoffSpinner.getSelectedItem().toString()), activity.originalDayoffSpinner.getSelectedItem().toString(), activity.proposedDayoffSpinner.getSelectedItem().toString(), activity.db.attendanceDao().findCodeIndex(activity.reasonSpinner.getSelectedItem().toString(), 5), StringUtils.newBuilderFrom("").append(activity.remarksInput.getText().toString()).toString(), 2, "", null, activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), null, 1);
        // Inserting before finish and sync ensures the new row exists when the sync service
        // starts.
        activity.db.dayoffDao().insertDayOff(oDayoffChangeRequest);
        activity.finish();
        // finish only schedules the activity to close, so the activity can still serve as the
        // Context for starting the sync here.
        SyncServiceV2.startSync(activity, false);
    }
}
