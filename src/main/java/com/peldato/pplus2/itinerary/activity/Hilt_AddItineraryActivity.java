/*
 * Base class that injects an AddItineraryActivity through its generated component before the
 * activity's own creation runs.
 */
package com.peldato.pplus2.itinerary.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.itinerary.listeners.AddItineraryHandler;

public abstract class Hilt_AddItineraryActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        // The flag makes repeated calls hand this activity to the component only once per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ((AddItineraryHandler) generatedComponent()).injectAddItineraryActivity((AddItineraryActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
