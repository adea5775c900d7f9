package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the session-expired dialog: the next login has to be online.
 */
public final class TokenExpiredListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public TokenExpiredListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.loginOnlineCheckBox.setChecked(true);
        dialogInterface.dismiss();
    }
}
