/*
 * Dialog button handler that opens the system date and time settings screen from the host
 * activity, without calling dismiss on the dialog.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

public final class DateSettingsListener implements DialogInterface.OnClickListener {
    public final SystemStateActivity host;

    public DateSettingsListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.host.startActivity(new Intent("android.settings.DATE_SETTINGS"));
    }
}
