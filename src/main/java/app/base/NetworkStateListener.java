package app.base;

import androidx.appcompat.app.AlertController;

import com.peldato.pplus2.R;

import app.util.StatusCallback;

public final class NetworkStateListener implements StatusCallback {
    public final SystemStateActivity host;

    public NetworkStateListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    public final void onNetworkStateChanged(boolean isConnected) {
        SystemStateActivity systemStateActivity = this.host;
        // A dialog is shown only on loss of connection. Reconnecting shows nothing.
        if (!isConnected) {
            String string = systemStateActivity.getString(R.string.no_internet_connection_available);
            g0.b.c.k.a builder = new g0.b.c.k.a(systemStateActivity);
            AlertController.b params = builder.a;
            params.g = string;
            params.n = false;
            // The dialog message is also passed to the listener. That listener checks for this
            // same string, so its contains test always matches here.
            builder.g(android.R.string.ok, new WifiSettingsIfAvailableListener(systemStateActivity, string));
            builder.c(R.string.dismiss, null);
            h0.a.a.d.p0(systemStateActivity, builder.a());
        }
    }
}
