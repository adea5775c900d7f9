/*
 * Injects OsaTransactionActivityV2 once, through the generated component cast to
 * OsaActivityCallback, before the superclass onCreate runs; the injected flag turns later
 * injectIfNeeded calls into no-ops.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.inventory.listeners.OsaActivityCallback;

public abstract class Hilt_OsaTransactionActivityV2 extends SystemStateActivity {

  public boolean injected = false;

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((OsaActivityCallback) generatedComponent()).onOsaTransactionReady((OsaTransactionActivityV2) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }
}
