/*
 * Crash screen that reads the crash configuration from the launching intent and closes immediately
 * when there is none. The restart button gets a CrashReportSendListener holding that
 * configuration, and the stack-trace button gets a CrashActivityNoopListener.
 */
package com.peldato.pplus2.common.activity;

import android.os.Bundle;
import android.widget.Button;

import com.peldato.pplus2.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import app.preferences.PreferenceStore;
import app.crash.CrashActivityNoopListener;
import app.crash.CrashReportSendListener;
import app.crash.HiltAppCompatActivity;

public class CrashActivity extends HiltAppCompatActivity {

	public PreferenceStore prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash);
		final CaocConfig crashReport = CustomActivityOnCrash.getConfigFromIntent(getIntent());
		// A null configuration means there is nothing to restart with, so the activity finishes
		// before any button is wired.
		if (crashReport == null) {
			finish();
			return;
		}

		final Button bRestart = findViewById(R.id.bRestart);

		bRestart.setOnClickListener(new CrashReportSendListener(this, crashReport));

		final Button bSendStackTrace = findViewById(R.id.bSendStackTrace);

		bSendStackTrace.setOnClickListener(new CrashActivityNoopListener(this));
	}
}
