/*
 * Carries out a confirmed leave cancellation in a fixed order: it changes the LeaveRequest in
 * place, saves it locally, starts a sync and then closes the viewing activity.
 */
package app.leave.dialogs

import android.content.DialogInterface
import app.attendance.entry.LeaveRequest
import com.peldato.pplus2.leave.activity.ViewLeaveActivity
import com.peldato.pplus2.sync.SyncServiceV2

class ConfirmCancelLeaveListener(private val activity: ViewLeaveActivity, private val leave: LeaveRequest) : DialogInterface.OnClickListener
{
    //region OnClickListener

    override fun onClick(dialog: DialogInterface, which: Int)
    {
        leave.status = 6 // Cancelled status.

        // The modified timestamp is refreshed only while nobody has approved the request.
        if (leave.approvedBy.isNullOrBlank())
        {
            leave.modifiedDate = activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        }

        leave.newEntry = 1
        // The save happens before startSync, so the stored row already holds the cancelled state
        // when the sync begins.
        activity.db.leaveDao().insertAll(listOf(leave))
        SyncServiceV2.startSync(activity)
        activity.finish()
    }

    //endregion
}
