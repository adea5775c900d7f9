/*
 * Dialog button handler that opens the system Wi-Fi settings only when the stored message contains
 * the no_internet_connection string; otherwise the click has no effect.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.peldato.pplus2.R;

public final class WifiSettingsIfConnectedListener implements DialogInterface.OnClickListener {
    public final String message;
    public final SystemStateActivity host;

    public WifiSettingsIfConnectedListener(SystemStateActivity systemStateActivity, String message) {
        this.host = systemStateActivity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SystemStateActivity systemStateActivity = this.host;
        // A substring test, so any message embedding that string matches; a null message throws
        // NullPointerException.
        if (this.message.contains(systemStateActivity.getString(R.string.no_internet_connection))) {
            systemStateActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }
}
