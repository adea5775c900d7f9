package app.login.activity;

import com.peldato.pplus2.login.activity.ChangePasswordActivity;

/**
 * Injection contract that Hilt_ChangePasswordActivity casts the activity component to.
 */
public interface ChangePasswordActivityInjector {
    void injectChangePasswordActivity(ChangePasswordActivity activity);
}
