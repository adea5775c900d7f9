/*
 * Dialog button handler for LogOvertimeActivity that, whichever button is pressed, puts the photo
 * area back in its empty state and shows a short toast saying the photo has expired.
 */
package app.attendance.listener

import android.content.DialogInterface
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.LogOvertimeActivity

class PhotoExpiredClickListener(
        val activity: LogOvertimeActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Show the photo placeholder again and hide the expired photo
        with(activity.binding) {
            containerLayout.visibility = VISIBLE
            imageView.visibility = INVISIBLE
            secondaryButton.visibility = INVISIBLE
        }

        AppUtils.showShortToast(activity, R.string.photo_has_expired)
    }
}
