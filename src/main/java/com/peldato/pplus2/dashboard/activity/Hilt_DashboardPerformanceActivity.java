/*
 * Performs member injection for DashboardPerformanceActivity through generatedComponent(), cast to
 * PerformanceActivityInjector.
 */
package com.peldato.pplus2.dashboard.activity;

import android.os.Bundle;

import app.base.SystemStateActivity;
import app.dashboard.inject.PerformanceActivityInjector;

public abstract class Hilt_DashboardPerformanceActivity extends SystemStateActivity {
	public boolean injected = false;

	@Override
	public void injectIfNeeded() {
		// The flag limits injection to once per instance, however often this is called.
		if (!this.injected) {
			this.injected = true;
			((PerformanceActivityInjector)generatedComponent()).injectDashboardPerformanceActivity((DashboardPerformanceActivity) this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs ahead of super.onCreate so fields are set before superclass setup.
		injectIfNeeded();
		super.onCreate(savedInstanceState);
	}
}
