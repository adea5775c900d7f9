package app.login.activity;

import com.peldato.pplus2.login.activity.FirstLoginActivity;

/**
 * Injection contract that Hilt_FirstLoginActivity casts the activity component to.
 */
public interface LoginSetupActivityInjector {
    void injectFirstLoginActivity(FirstLoginActivity activity);
}
