package com.peldato.pplus2.itinerary.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.itinerary.listeners.EditItineraryHandler;

public abstract class Hilt_EditItineraryActivity extends SystemStateActivity {
    public boolean injected = false;

    @Override
    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((EditItineraryHandler) generatedComponent()).injectEditItineraryActivity((EditItineraryActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so database and timeProvider are set before the subclass
        // onCreate body reads them.
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
