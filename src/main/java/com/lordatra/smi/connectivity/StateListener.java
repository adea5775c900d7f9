/*
 * Declares the callback that receives each new SdState.
 */
package com.lordatra.smi.connectivity;

import com.lordatra.smi.SdState;

public interface StateListener {
  void onStateChanged(SdState state);
}
