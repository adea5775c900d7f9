package com.lordatra.smi.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the port of the SDK's local connection server to the app's network stack as a system property
 * (install, under the key SyncTask gives) and takes the properties it set away again (init, when the
 * session stops).
 */
public final class PropertyBridge {
    private static final List<String> installedKeys = new ArrayList<>();

    private PropertyBridge() {
    }

    /** Sets the property key to the port; true when it is set. */
    public static synchronized boolean install(Context context, String key, int port) {
        if (context == null || key == null || key.isEmpty() || port <= 0) {
            return false;
        }
        System.setProperty(key, String.valueOf(port));
        if (!installedKeys.contains(key)) {
            installedKeys.add(key);
        }
        return true;
    }

    /** Clears every property install set. */
    public static synchronized void init(Context context) {
        for (String key : installedKeys) {
            System.clearProperty(key);
        }
        installedKeys.clear();
    }
}
