package com.peldato.pplus2.store_gps_tagging.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.welravik.activity.injection.SelectStoreTaggingInjector;

/**
 * Base for the activity's injection. A flag makes injection run at most once per instance.
 */
public abstract class Hilt_SelectStoreTaggingActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // Later calls are no-ops once the flag is set.
        if (!this.injected) {
            this.injected = true;
            ((SelectStoreTaggingInjector)this.generatedComponent()).injectSelectStoreTaggingActivity((SelectStoreTaggingActivity)Hilt_SelectStoreTaggingActivity.this);
        }
    }

    /**
     * Injection runs before super.onCreate, so members are set before base-class lifecycle code
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
