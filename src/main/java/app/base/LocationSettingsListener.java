/*
 * Dialog button handler that opens the system location source settings screen from the host
 * activity; the handler does not dismiss the dialog itself.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final SystemStateActivity host;

    public LocationSettingsListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
