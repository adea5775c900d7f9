/*
 * Injects SelectStoreActivity's fields, such as its database and time provider, through the
 * generated component before super.onCreate, once per instance.
 */
package com.peldato.pplus2.attendance.activity;

import android.os.Bundle;

import app.attendance.listener.SelectStoreInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_SelectStoreActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Flipped first, so a later call skips injection.
      injected = true;
      ((SelectStoreInjector) generatedComponent()).injectSelectStoreActivity((SelectStoreActivity) this);
    }
  }
}
