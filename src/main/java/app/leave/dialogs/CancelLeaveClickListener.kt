/*
 * Asks the user to confirm before a leave request is cancelled. Tapping the view builds a yes/no
 * dialog, and only the positive button passes the same activity and LeaveRequest to
 * ConfirmCancelLeaveListener, which performs the cancellation.
 */
package app.leave.dialogs

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.attendance.entry.LeaveRequest
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.leave.activity.ViewLeaveActivity

class CancelLeaveClickListener(private val activity: ViewLeaveActivity, private val leave: LeaveRequest) : View.OnClickListener
{
    //region OnClickListener

    override fun onClick(view: View)
    {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.cancel_leave)
        builder.setMessage(R.string.cancel_leave_confirmation)
        builder.setPositiveButton(R.string.yes, ConfirmCancelLeaveListener(activity, leave))
        // A null listener means "No" only dismisses the dialog and leaves the request unchanged.
        builder.setNegativeButton(R.string.no, null)

        val dialog = builder.create()
        AppUtils.showDialogSafely(activity, dialog)
    }

    //endregion
}
