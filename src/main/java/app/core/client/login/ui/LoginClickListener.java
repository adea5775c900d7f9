package app.core.client.login.ui;

import android.view.View;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Login button: validates the fields and signs in.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.attemptLogin();
    }
}
