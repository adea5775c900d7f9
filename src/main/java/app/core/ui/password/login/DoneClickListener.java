package app.core.ui.password.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.FirstLoginActivity;

/**
 * Done of the first-login screen: checks that a new password was entered twice the same, then
 * returns it to the login screen as "firstLoginResult" (LoginActivity answers the Cognito
 * NEW_PASSWORD_REQUIRED challenge with it).
 */
public final class DoneClickListener implements View.OnClickListener {
    public final FirstLoginActivity activity;

    public DoneClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String password = activity.newPassword.getText().toString();
        String passwordRepeat = activity.newPasswordRepeat.getText().toString();
        activity.newPasswordLayout.setError(null);
        activity.newPasswordRepeatLayout.setError(null);
        if (password.isEmpty()) {
            activity.newPasswordLayout.setError(activity.getString(R.string.new_password_is_required));
            return;
        }
        if (!password.equals(passwordRepeat)) {
            activity.newPasswordRepeatLayout.setError(activity.getString(R.string.password_doesnt_match));
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("firstLoginResult", password));
        activity.finish();
    }
}
