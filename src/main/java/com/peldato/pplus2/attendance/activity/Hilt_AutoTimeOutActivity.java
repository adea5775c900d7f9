/*
 * Injects AutoTimeOutActivity's fields through the AutoTimeOutInjector view of the generated
 * component, before the base onCreate, at most once per instance.
 */
package com.peldato.pplus2.attendance.activity;

import android.os.Bundle;

import app.attendance.listener.AutoTimeOutInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_AutoTimeOutActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Marked first, so any later call returns without injecting.
      injected = true;
      ((AutoTimeOutInjector) generatedComponent()).injectAutoTimeOutActivity((AutoTimeOutActivity) this);
    }
  }
}
