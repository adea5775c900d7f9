package com.peldato.pplus2.schedule.activity;

import app.base.SystemStateActivity;
import app.schedule.component.ViewChangeScheduleComponent;

/**
 * Injects this activity's fields through the generated component before the base class's onCreate
 * runs.
 */
public abstract class Hilt_ViewChangeScheduleRequest extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag keeps injection to a single run, even when injectIfNeeded() is called again.
        if (!injected) {
            injected = true;
            ((ViewChangeScheduleComponent) generatedComponent()).inject((ViewChangeScheduleRequest) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so db is set before the subclass queries it.
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
