/*
 * Runs injection for a ChangeDayoffActivity once per instance. The injected12 flag skips repeat
 * calls, and onCreate injects before delegating to SystemStateActivity, so subclass code after
 * super.onCreate finds its injected fields set.
 */
package com.peldato.pplus2.dayoff.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.dayoff.listener.ChangeDayoffVisitor;

/**
 * Injects the activity's dependencies once, before it is created.
 */
public abstract class Hilt_ChangeDayoffActivity
        extends SystemStateActivity {
    public boolean injected12 = false;

    @Override
    public void injectIfNeeded() {
        if (!injected12) {
            injected12 = true;
            ChangeDayoffVisitor component = (ChangeDayoffVisitor) generatedComponent();
            component.visit((ChangeDayoffActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
