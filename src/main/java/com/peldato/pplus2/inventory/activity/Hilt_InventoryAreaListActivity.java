/*
 * Injects InventoryAreaListActivity once, through the generated component cast to
 * AreaListCallback, before the superclass onCreate runs, so its @Inject fields are set when
 * subclass code after super.onCreate uses them.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.inventory.listeners.AreaListCallback;

public abstract class Hilt_InventoryAreaListActivity extends SystemStateActivity {

  public boolean injected = false;

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((AreaListCallback) generatedComponent()).onAreaListReady((InventoryAreaListActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }
}
