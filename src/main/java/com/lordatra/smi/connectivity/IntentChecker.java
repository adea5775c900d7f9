/*
 * Declares a test that decides whether a broadcast intent should be acted on.
 */
package com.lordatra.smi.connectivity;

import android.content.Intent;

public interface IntentChecker {
  boolean accepts(Intent intent);
}
