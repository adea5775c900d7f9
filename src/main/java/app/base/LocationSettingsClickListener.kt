/*
 * Dialog button handler that opens the system location settings screen without dismissing the
 * dialog itself.
 */
package app.base

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class LocationSettingsClickListener(private val activity: BaseActivityV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
