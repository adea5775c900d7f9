/*
 * Handles a dialog button for ChangePasswordActivity by reporting RESULT_OK to the caller and
 * closing the activity. It ignores which button was pressed.
 */
package app.password.ui

import android.app.Activity
import android.content.DialogInterface
import com.peldato.pplus2.login.activity.ChangePasswordActivity

class ChangePasswordDismissListener(private val activity: ChangePasswordActivity) : DialogInterface.OnClickListener
{
    //region OnClickListener

    override fun onClick(dialog: DialogInterface, which: Int)
    {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    //endregion
}
