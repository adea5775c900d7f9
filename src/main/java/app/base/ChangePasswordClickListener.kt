/*
 * Dialog button handler that opens the change-password screen for a result under request code
 * 1999, then dismisses the dialog.
 */
package app.base

import android.content.DialogInterface
import android.content.Intent
import com.peldato.pplus2.login.activity.ChangePasswordActivity

class ChangePasswordClickListener(private val activity: BaseActivityV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivityForResult(Intent(activity, ChangePasswordActivity::class.java), 1999)
        dialog?.dismiss()
    }
}
