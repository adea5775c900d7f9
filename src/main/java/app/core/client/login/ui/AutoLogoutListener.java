package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the password-reset dialog: the next login has to be online.
 */
public final class AutoLogoutListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public AutoLogoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.loginOnlineCheckBox.setChecked(true);
        dialogInterface.dismiss();
    }
}
