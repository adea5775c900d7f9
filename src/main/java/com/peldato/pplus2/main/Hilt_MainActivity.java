/*
 * Base for MainActivity: onCreate injects its dependencies through generatedComponent(), cast to
 * MainActivityInjector, before the superclass onCreate runs.
 */
package com.peldato.pplus2.main;

import app.base.SystemStateActivity;
import app.main.listeners.MainActivityInjector;

public abstract class Hilt_MainActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes injection happen once, even if injectIfNeeded() is called again.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity((MainActivity) this);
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
