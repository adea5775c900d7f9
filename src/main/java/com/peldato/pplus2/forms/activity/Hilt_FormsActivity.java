/*
 * Injects FormsActivity through the FormsActivityBinder cast of generatedComponent, before the
 * parent onCreate runs. The injected flag makes every later injectIfNeeded call do nothing.
 */
package com.peldato.pplus2.forms.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.forms.listener.FormsActivityBinder;

public abstract class Hilt_FormsActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;

            final FormsActivityBinder formsActivityBinder = (FormsActivityBinder) generatedComponent();

            formsActivityBinder.bindActivity((FormsActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectIfNeeded();

        super.onCreate(savedInstanceState);
    }
}
