/*
 * Hands this activity once to handleLeaveRequest on the object from generatedComponent(), at the
 * start of onCreate and before the superclass's onCreate runs; the injected flag makes any later
 * call a no-op.
 */
package com.peldato.pplus2.leave.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.leave.dialogs.LeaveRequestHandler;

public abstract class Hilt_LeaveRequestActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((LeaveRequestHandler) generatedComponent()).handleLeaveRequest((LeaveRequestActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
