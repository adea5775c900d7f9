/*
 * Injects AttendanceLogActivity through the generated component before super.onCreate, guarded by
 * the injected flag so it happens at most once per instance.
 */
package com.peldato.pplus2.attendance.activity;

import android.os.Bundle;

import app.attendance.listener.AttendanceLogInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_AttendanceLogActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Set ahead of the call, so a second injectIfNeeded does nothing.
      injected = true;
      ((AttendanceLogInjector) generatedComponent()).injectAttendanceLogActivity((AttendanceLogActivity) this);
    }
  }
}
