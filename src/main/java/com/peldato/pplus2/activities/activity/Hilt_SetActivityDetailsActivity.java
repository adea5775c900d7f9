/*
 * Injects this activity's fields through the generated component's
 * injectSetActivityDetailsActivity before the base onCreate runs, so they are set by the time it
 * does.
 */
package com.peldato.pplus2.activities.activity;

import android.os.Bundle;

import app.setactivity.listeners.ActivityAction;
import app.base.SystemStateActivity;

public abstract class Hilt_SetActivityDetailsActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Set before the inject call, so any later call of injectIfNeeded does nothing.
      injected = true;
      ((ActivityAction) generatedComponent()).injectSetActivityDetailsActivity((SetActivityDetailsActivity) this);
    }
  }
}
