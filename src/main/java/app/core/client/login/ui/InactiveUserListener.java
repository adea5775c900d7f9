package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the user-disabled dialog.
 */
public final class InactiveUserListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public InactiveUserListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
