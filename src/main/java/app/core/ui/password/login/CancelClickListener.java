package app.core.ui.password.login;

import android.app.Activity;
import android.view.View;

import com.peldato.pplus2.login.activity.FirstLoginActivity;

/**
 * Cancel of the first-login screen: returns to the login screen without a new password.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final FirstLoginActivity activity;

    public CancelClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
