/*
 * Runs injection for a ViewDayoffActivity once per instance. The injected13 flag skips repeat
 * calls, and onCreate injects before delegating to SystemStateActivity, so subclass code after
 * super.onCreate finds its injected fields set.
 */
package com.peldato.pplus2.dayoff.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.dayoff.listener.ViewDayoffVisitor;

/**
 * Injects the activity's dependencies once, before it is created.
 */
public abstract class Hilt_ViewDayoffActivity
        extends SystemStateActivity {
    public boolean injected13 = false;

    @Override
    public void injectIfNeeded() {
        if (!injected13) {
            injected13 = true;
            ViewDayoffVisitor component = (ViewDayoffVisitor) generatedComponent();
            component.visit((ViewDayoffActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
