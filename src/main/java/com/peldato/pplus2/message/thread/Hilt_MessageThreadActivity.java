/*
 * Base for MessageThreadActivity: onCreate injects it once through generatedComponent(), cast to
 * MessageThreadComponent, before the superclass onCreate runs, so its fields are set before later
 * setup.
 */
package com.peldato.pplus2.message.thread;

import app.base.SystemStateActivity;
import app.message.thread.MessageThreadComponent;

public abstract class Hilt_MessageThreadActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // This guard stops a second call from injecting again.
        if (!injected) {
            injected = true;
            ((MessageThreadComponent) generatedComponent()).injectMessageThreadActivity((MessageThreadActivity) this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }

}
