/*
 * Performs member injection for UnsentDataActivity through generatedComponent(), cast to
 * UnsentDataActivityInjector.
 */
package com.peldato.pplus2.dashboard.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.dashboard.inject.UnsentDataActivityInjector;

public abstract class Hilt_UnsentDataActivity extends SystemStateActivity {
	public boolean injected = false;

	@Override
	public void injectIfNeeded() {
		// The flag limits injection to once per instance on repeated calls.
		if (!this.injected) {
			this.injected = true;
			((UnsentDataActivityInjector)generatedComponent()).injectUnsentDataActivity((UnsentDataActivity) this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection precedes super.onCreate so fields are set before superclass setup.
		injectIfNeeded();
		super.onCreate(savedInstanceState);
	}
}
