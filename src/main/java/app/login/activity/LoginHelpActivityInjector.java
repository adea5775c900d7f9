package app.login.activity;

import com.peldato.pplus2.login.activity.ConfirmPasswordActivity;

/**
 * Injection contract that Hilt_ConfirmPasswordActivity casts the activity component to.
 */
public interface LoginHelpActivityInjector {
    void injectConfirmPasswordActivity(ConfirmPasswordActivity activity);
}
