/*
 * Injects TransactionDetailsActivity once through the generated component, cast to
 * TransactionDetailsCallback, ahead of the superclass onCreate; the injected flag keeps any later
 * injectIfNeeded call from injecting again.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.inventory.listeners.TransactionDetailsCallback;

public abstract class Hilt_TransactionDetailsActivity extends SystemStateActivity {

  public boolean injected = false;

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((TransactionDetailsCallback) generatedComponent()).showTransactionDetails((TransactionDetailsActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }
}
