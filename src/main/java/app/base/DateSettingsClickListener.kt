/*
 * Dialog button handler that opens the system date and time settings without dismissing the dialog
 * itself.
 */
package app.base

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class DateSettingsClickListener(private val activity: BaseActivityV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }
}
