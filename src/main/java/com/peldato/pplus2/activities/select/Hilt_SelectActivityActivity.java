/*
 * Runs field injection for SelectActivityActivity through the SelectActivityInjector view of the
 * generated component, before super.onCreate, so the fields are ready for the base class.
 */
package com.peldato.pplus2.activities.select;

import android.os.Bundle;

import app.select.SelectActivityInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_SelectActivityActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // The flag flips first, so repeat calls skip injection.
      injected = true;
      ((SelectActivityInjector) generatedComponent()).injectSelectActivityActivity((SelectActivityActivity) this);
    }
  }
}
