/*
 * Injects InventoryPsmActivity once, through the generated component cast to PsmCallback, before
 * the superclass onCreate runs; the injected flag makes repeat calls of injectIfNeeded do nothing.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.inventory.listeners.PsmCallback;

public abstract class Hilt_InventoryPsmActivity extends SystemStateActivity {

  public boolean injected = false;

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((PsmCallback) generatedComponent()).onPsmAvailable((InventoryPsmActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }
}
