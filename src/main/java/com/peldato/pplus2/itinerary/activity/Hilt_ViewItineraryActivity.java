/*
 * Base class that injects a ViewItineraryActivity through its generated component before the
 * activity's own creation runs.
 */
package com.peldato.pplus2.itinerary.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.itinerary.listeners.ViewItineraryHandler;

public abstract class Hilt_ViewItineraryActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes repeated calls hand this activity to the component only once per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ((ViewItineraryHandler) generatedComponent()).injectViewItineraryActivity((ViewItineraryActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
