package com.lordatra.smi.device;

import android.content.Context;
import android.provider.Settings;

import com.lordatra.smi.SmiClient;

/** The device's id (Android's ANDROID_ID) that SyncTask mixes into its session key. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** ANDROID_ID of the device, or null before the SDK has a context. */
    public static String getId() {
        Context context = SmiClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
