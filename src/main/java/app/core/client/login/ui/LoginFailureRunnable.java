package app.core.client.login.ui;

import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Runs on the UI thread after a failed sign-in: restores the idle state and shows why.
 */
public final class LoginFailureRunnable implements Runnable {
    public final LoginActivity activity;
    public final Exception exception;

    public LoginFailureRunnable(LoginActivity activity, Exception exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        activity.setLoadingState(false);
        // Wrong credentials get the app's own message; anything else shows the error's message.
        if (exception instanceof NotAuthorizedException || exception instanceof UserNotFoundException) {
            activity.showErrorDialog(activity.getString(R.string.invalid_username_or_password));
        } else {
            activity.showErrorDialog(exception.getLocalizedMessage());
        }
    }
}
