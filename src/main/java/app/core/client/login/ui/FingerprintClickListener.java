package app.core.client.login.ui;

import android.view.View;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Fingerprint icon: prompts for a biometric login, or offers to enable it.
 */
public final class FingerprintClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public FingerprintClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.promptBiometricLogin();
    }
}
