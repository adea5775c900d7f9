package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the no-device-access dialog.
 */
public final class NoDeviceAccessListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public NoDeviceAccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
