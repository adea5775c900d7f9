/*
 * Base for SelectMessageRecipientActivity: onCreate injects it once through generatedComponent(),
 * cast to SelectRecipientComponent, before the superclass onCreate runs, so its fields are set
 * before later setup.
 */
package com.peldato.pplus2.message.recipient;

import app.base.SystemStateActivity;
import app.message.recipient.SelectRecipientComponent;

public abstract class Hilt_SelectMessageRecipientActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // This guard stops a second call from injecting again.
        if (!injected) {
            injected = true;
            ((SelectRecipientComponent) generatedComponent()).injectSelectMessageRecipientActivity((SelectMessageRecipientActivity) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
