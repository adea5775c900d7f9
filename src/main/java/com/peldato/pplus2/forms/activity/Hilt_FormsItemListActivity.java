/*
 * Binds FormsItemListActivity through FormsItemListBinder before the parent onCreate runs, so
 * subclass code after super.onCreate sees the injected members. The injected flag makes injection
 * happen only once.
 */
package com.peldato.pplus2.forms.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.forms.listener.FormsItemListBinder;

public abstract class Hilt_FormsItemListActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;

            final FormsItemListBinder formsItemListBinder = (FormsItemListBinder) generatedComponent();

            formsItemListBinder.bindItemListActivity((FormsItemListActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectIfNeeded();

        super.onCreate(savedInstanceState);
    }
}
