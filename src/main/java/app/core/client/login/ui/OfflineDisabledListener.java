package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the offline-login-disabled dialog: switches the screen to online login.
 */
public final class OfflineDisabledListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public OfflineDisabledListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.loginOnlineCheckBox.setChecked(true);
        dialogInterface.dismiss();
    }
}
