package com.lordatra.smi;

import android.content.Context;

import com.lordatra.smi.sync.SyncTask;

/**
 * Public entry points of the sponsored-data SDK: each hands on to its client, controller or sync task.
 */
public final class SmiSdk {
    private SmiSdk() {
    }

    /** Starts the SDK's check for the given key and user; results reach the listeners. */
    public static void initSponsoredData(String apiKey, Context context, String userId, int syncInterval, boolean debugMode) {
        SmiClient.getInstance().runSdFlow(apiKey, context, userId, syncInterval, debugMode, null, false, null);
    }

    public static void addSdStateChangeListener(SdStateChangeListener listener) {
        SyncTask.addStateListener(listener);
    }

    public static void startSponsoredData() {
        SmiController.startService();
    }

    public static void stopSponsoredData() {
        SmiController.stopService();
    }

    public static Analytics getAnalytics() {
        return SmiClient.getAnalytics();
    }
}
