package com.lordatra.smi;

/**
 * Whether a sponsored session is on: UsageTracker books the session time as sponsored while the state
 * SmiClient holds is SD_AVAILABLE.
 */
public final class SdkState {
    private static final SdkState instance = new SdkState();

    private SdkState() {
    }

    public static SdkState getInstance() {
        return instance;
    }

    public boolean isActive() {
        return SmiClient.getSdState() == SdState.SD_AVAILABLE;
    }
}
