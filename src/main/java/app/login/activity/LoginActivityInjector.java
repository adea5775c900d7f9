package app.login.activity;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Injection contract that BaseActivity (the login screen's base) casts the activity component to.
 */
public interface LoginActivityInjector {
    void injectLoginActivity(LoginActivity activity);
}
