/*
 * Injects LogOvertimeActivity through the generated component ahead of super.onCreate, with the
 * injected flag keeping it to one injection per instance.
 */
package com.peldato.pplus2.attendance.activity;

import android.os.Bundle;

import app.attendance.listener.LogOvertimeInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_LogOvertimeActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so repeated calls of injectIfNeeded are no-ops.
      injected = true;
      ((LogOvertimeInjector) generatedComponent()).injectLogOvertimeActivity((LogOvertimeActivity) this);
    }
  }
}
