/*
 * Injects dependencies into this activity once, before the base class's onCreate, by casting the
 * component from generatedComponent() to the transaction injector.
 */
package com.peldato.pplus2.sellout.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.sellout.activity.injection.SelloutTransactionInjector;

public abstract class Hilt_SelloutTransactionActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag keeps later calls from injecting twice. The cast below requires the instance to
        // be a SelloutTransactionActivity.
        if (!this.injected) {
            this.injected = true;
            ((SelloutTransactionInjector)this.generatedComponent()).injectSelloutTransactionActivity((SelloutTransactionActivity) Hilt_SelloutTransactionActivity.this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so fields are injected before the base setup runs.
        this.injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
