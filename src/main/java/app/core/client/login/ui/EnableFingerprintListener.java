package app.core.client.login.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Yes of the enable-fingerprint dialog: turns biometric login on and prompts for it.
 */
public final class EnableFingerprintListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public EnableFingerprintListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.sessionStore.put("USE_FINGERPRINT", true);
        dialogInterface.dismiss();
        activity.promptBiometricLogin();
    }
}
