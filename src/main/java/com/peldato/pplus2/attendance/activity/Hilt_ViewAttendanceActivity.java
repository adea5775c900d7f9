/*
 * Injects ViewAttendanceActivity through the ViewAttendanceInjector view of the generated
 * component before the base onCreate, guarded so it runs only once.
 */
package com.peldato.pplus2.attendance.activity;

import android.os.Bundle;

import app.attendance.listener.ViewAttendanceInjector;
import app.base.SystemStateActivity;

public abstract class Hilt_ViewAttendanceActivity extends SystemStateActivity {
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectIfNeeded();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // Set ahead of injection, so repeat calls do nothing.
      injected = true;
      ((ViewAttendanceInjector) generatedComponent()).injectViewAttendanceActivity((ViewAttendanceActivity) this);
    }
  }
}
