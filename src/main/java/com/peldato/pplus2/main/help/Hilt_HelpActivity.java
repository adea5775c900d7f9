/*
 * Base for HelpActivity: onCreate injects its dependencies through generatedComponent(), cast to
 * HelpActivityInjector, before the superclass onCreate runs.
 */
package com.peldato.pplus2.main.help;

import app.base.SystemStateActivity;
import app.main.help.HelpActivityInjector;

public abstract class Hilt_HelpActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes injection happen once, however often injectIfNeeded() is called.
        if (!injected) {
            // The flag is set before the call, so an injection that throws is not attempted again.
            injected = true;
            ((HelpActivityInjector) generatedComponent()).injectHelpActivity((HelpActivity) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
