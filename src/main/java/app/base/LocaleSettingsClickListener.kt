/*
 * Dialog button handler that opens the system language and locale settings without dismissing the
 * dialog itself.
 */
package app.base

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class LocaleSettingsClickListener(private val activity: BaseActivityV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
    }
}
