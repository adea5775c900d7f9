package app.core.client.login.ui;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.login.activity.LoginActivityInjector;

import com.peldato.pplus2.login.activity.LoginActivity;

/**
 * Base of the login screen: injects its fields through the generated component before the base
 * class's onCreate runs.
 */
public abstract class BaseActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes a repeated injectIfNeeded() call do nothing.
        if (!injected) {
            injected = true;
            ((LoginActivityInjector) generatedComponent()).injectLoginActivity((LoginActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
