/*
 * Dialog button handler that opens the system Wi-Fi settings only when the stored message contains
 * the no_internet_connection_available string; any other message makes the click do nothing.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.peldato.pplus2.R;

public final class WifiSettingsIfAvailableListener implements DialogInterface.OnClickListener {
    public final String message;
    public final SystemStateActivity host;

    public WifiSettingsIfAvailableListener(SystemStateActivity systemStateActivity, String message) {
        this.host = systemStateActivity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SystemStateActivity systemStateActivity = this.host;
        // A substring test, so longer messages embedding the string also match; the resource is
        // resolved at click time, and a null message throws NullPointerException.
        if (this.message.contains(systemStateActivity.getString(R.string.no_internet_connection_available))) {
            systemStateActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }
}
