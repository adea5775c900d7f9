/*
 * Base for ViewScheduleRequest: onCreate injects it once through generatedComponent(), cast to
 * ViewScheduleComponent, before the superclass onCreate runs.
 */
package com.peldato.pplus2.schedule.activity;

import app.base.SystemStateActivity;
import app.schedule.component.ViewScheduleComponent;

public abstract class Hilt_ViewScheduleRequest extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // This guard stops a second call from injecting again.
        if (!injected) {
            injected = true;
            ((ViewScheduleComponent) generatedComponent()).inject((ViewScheduleRequest) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
