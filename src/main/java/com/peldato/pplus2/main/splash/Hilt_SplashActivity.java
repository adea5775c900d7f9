/*
 * Base for SplashActivity: onCreate injects its dependencies through generatedComponent(), cast to
 * SplashActivityInjector, before the superclass onCreate runs.
 */
package com.peldato.pplus2.main.splash;

import app.base.SystemStateActivity;
import app.main.splash.SplashActivityInjector;

public abstract class Hilt_SplashActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes a repeated injectIfNeeded() call do nothing.
        if (!injected) {
            injected = true;
            ((SplashActivityInjector) generatedComponent()).injectSplashActivity((SplashActivity) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Injecting first means the injected fields are already set when superclass setup and
        // subclass code run.
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
