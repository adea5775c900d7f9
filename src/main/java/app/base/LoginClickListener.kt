/*
 * Dialog button handler that opens the login screen, dismisses the dialog and finishes the current
 * activity, so back navigation does not return to it.
 */
package app.base

import android.content.DialogInterface
import com.peldato.pplus2.login.activity.LoginActivity

class LoginClickListener(private val activity: BaseActivityV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(LoginActivity.createIntent(activity))
        dialog?.dismiss()
        activity.finish()
    }
}
