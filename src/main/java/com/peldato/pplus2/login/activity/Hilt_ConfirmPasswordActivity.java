/*
 * Injects a ConfirmPasswordActivity's dependencies via LoginHelpActivityInjector at most once per
 * instance, before the base class's onCreate runs.
 */
package com.peldato.pplus2.login.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.login.activity.LoginHelpActivityInjector;

public abstract class Hilt_ConfirmPasswordActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((LoginHelpActivityInjector) generatedComponent()).injectConfirmPasswordActivity((ConfirmPasswordActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must come before super.onCreate so the subclass's fields are injected by the time its own
    // onCreate continues.
    this.injectIfNeeded();
    super.onCreate(savedInstanceState);
  }
}
