/*
 * Reacts to a connectivity status report on the host activity by showing a non-cancelable alert
 * when the device is offline; when connected it does nothing.
 */
package app.base;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;

import app.util.StatusCallback;
import app.util.helpers.AppUtils;

public final class NetworkStateListener implements StatusCallback {
    public final SystemStateActivity host;

    public NetworkStateListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    public final void onNetworkStateChanged(boolean isConnected) {
        SystemStateActivity systemStateActivity = this.host;
        if (!isConnected) {
            String string = systemStateActivity.getString(R.string.no_internet_connection_available);
            AlertDialog.Builder builder = new AlertDialog.Builder(systemStateActivity);
            builder.setMessage(string);
            builder.setCancelable(false);
            // The OK handler receives this same message and re-checks it against the same string
            // resource, so the check normally passes and OK opens Wi-Fi settings.
            builder.setPositiveButton(android.R.string.ok, new WifiSettingsIfAvailableListener(systemStateActivity, string));
            builder.setNegativeButton(R.string.dismiss, null);
            AppUtils.showDialogSafely(systemStateActivity, builder.create());
        }
    }
}
