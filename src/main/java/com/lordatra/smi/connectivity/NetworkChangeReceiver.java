/*
 * Handles connectivity broadcasts by classifying the active network and telling the registered
 * StateListener when it switches to mobile (type 0) or Wi-Fi (type 1). Static fields hold the last
 * network type, the listener and the checker. initialize should run first to create the
 * ExtraInfoTracker, because onReceive calls the checker without a null check; otherwise a mobile
 * broadcast throws and is reported as an error. A switch to mobile sets a payload, reports OFFLINE
 * and adjusts analytics, while a switch to Wi-Fi reports ONLINE.
 */
package com.lordatra.smi.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.sync.SyncTask;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * -1 means no connected network has been seen yet; otherwise it holds the last type acted on,
     * 0 for mobile or 1 for Wi-Fi.
     */
    private static int lastNetworkType = -1;
    /**
     * Set true only when an active network exists, is not connected, is not Wi-Fi, and the client
     * is not enabled.
     */
    private static boolean wasConnected;
    private static StateListener stateListener;
    private static IntentChecker intentChecker;

    public NetworkChangeReceiver() {
    }

    public static void setStateListener(StateListener sl) {
        stateListener = sl;
    }

    public static boolean isConnected() {
        return wasConnected;
    }

    public static void initialize(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeString(12, '\ud7c8', 0).intern());
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                // Seeding the type here means the first broadcast on a Wi-Fi network that is
                // already connected is not reported as a change.
                lastNetworkType = ni.getType();
            }

            if (intentChecker == null) {
                intentChecker = new ExtraInfoTracker();
            }
        }

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeString(12, '\ud7c8', 0).intern());
            if (cm == null) {
                return;
            }

            NetworkInfo ni = cm.getActiveNetworkInfo();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(5, '\0', 75).intern());
            // Recomputed on every broadcast from the telephony network type, before any
            // connectivity check is made.
            SyncTask.deviceId = SyncTask.codeName(tm.getNetworkType());
            if (ni == null || ni.isConnected() || 1 == ni.getType() || SmiClient.getInstance().getEnabled()) {
                wasConnected = false;
            } else {
                wasConnected = true;
            }

            SdState state;
            // accepts is evaluated first, so it updates its stored value even when the type check
            // alone would fire. For example, with a last type of 1, a newly connected mobile
            // network yields OFFLINE even if its extra info is unchanged.
            if (ni != null && ni.isConnected() && ni.getType() == 0 && (intentChecker.accepts(intent) || lastNetworkType != 0)) {
                NetworkInitThread.setPayload(decodeString(2, '\0', 119).intern());
                lastNetworkType = 0;
                state = SdState.OFFLINE;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }

                Analytics2 analytics = Analytics2.getInstance();
                analytics.pause();
                analytics.enableTracking();
            } else if (ni != null && ni.isConnected() && 1 == ni.getType() && 1 != lastNetworkType) {
                lastNetworkType = 1;
                state = SdState.ONLINE;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }

        } catch (Exception e) {
            try {
                // Sending the report can itself throw; that exception is swallowed so onReceive
                // never propagates one.
                Reporter.sendReport(Reporter.getParamName(Reporter.Field2.defaultKey), Reporter.getKeyName(Reporter.EventType.name), decodeString(29, '\0', 150).intern() + e, -1);
            } catch (Exception ignored) {
            }
        }
    }

    static {
        wasConnected = false;
        stateListener = null;
        intentChecker = null;
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (keyChars[offset + i] ^ key ^ keyLong * i);
        }
        return new String(chars);
    }

    private static char[] keyChars = {};
    private static long keyLong = -5720180783094793908L;
}
