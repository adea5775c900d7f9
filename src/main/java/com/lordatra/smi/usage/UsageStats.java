package com.lordatra.smi.usage;

import android.content.Context;

import com.lordatra.smi.banalytics.DataCounters;
import com.lordatra.smi.status.EventDispatcher;

/**
 * Usage figures for the usage notification: the data used (DataCounters, in MB) and whether the
 * sponsored allowance is used up (EventDispatcher.dispatch(int) reports that), read by load.
 */
public final class UsageStats {
    private static long value;
    private static boolean exceeded;

    private UsageStats() {
    }

    public static synchronized void load(Context context) {
        value = DataCounters.getUsageMegabytes();
        exceeded = EventDispatcher.getReachedLimit() >= 0;
    }

    public static synchronized long getValue() {
        return value;
    }

    public static synchronized boolean isExceeded() {
        return exceeded;
    }
}
