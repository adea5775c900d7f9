package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * OK of the invalid-IMEI dialog.
 */
public final class BadImeiListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public BadImeiListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
