package com.lordatra.smi.connectivity;

public interface StateListener {
  void onStateChanged(SdState state);
}
