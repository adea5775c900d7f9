package com.peldato.pplus2.schedule.activity;

import app.base.SystemStateActivity;
import app.schedule.component.ViewSwapScheduleComponent;

/**
 * Injects this activity's fields through the generated component before the base class's onCreate
 * runs.
 */
public abstract class Hilt_ViewSwapScheduleRequest extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag keeps injection to a single run, even when injectIfNeeded() is called again.
        if (!injected) {
            injected = true;
            ((ViewSwapScheduleComponent) generatedComponent()).inject((ViewSwapScheduleRequest) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so db is set before the subclass loads the request.
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
