/*
 * Detects when the extra info of a connected network changes, keeping the last value both in
 * memory and in the preference store. The constructor seeds that value from the store when the SDK
 * is active. Otherwise it seeds it from the active network, if that network is connected and of
 * type 0. accepts then reads a value from each broadcast intent and compares it with the stored
 * one. Three decoded keys name the preference entry and the two intent extras that are read.
 */
package com.lordatra.smi.connectivity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.sync.SyncTask;

public final class ExtraInfoTracker implements IntentChecker {
    private static char[] keyChars = {};
    private static long keyLong = -766435459437469117L;
    private final String extraKeyOne = decodeString(11, '\0', 0).intern();
    private final String extraKeyTwo = decodeString(11, '\u06c2', 11).intern();
    private final String extraKeyThree = decodeString(9, '\u331b', 22).intern();
    /**
     * Last non-empty extra info seen, compared case-insensitively; it stays null until it is
     * seeded or a value is first accepted.
     */
    private String lastExtraInfo;

    public ExtraInfoTracker() {
        this.lastExtraInfo = null;

        try {
            if (SyncTask.isSdkActive()) {
                this.lastExtraInfo = PreferenceStore.getString(decodeString(11, '\0', 0).intern(), (String) null);
            } else {
                ConnectivityManager cm = (ConnectivityManager) SmiClient.getInstance().getContext().getSystemService(decodeString(12, '\0', 115).intern());
                String tempExtraInfo = null;
                if (cm != null) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    // Type 0 is ConnectivityManager.TYPE_MOBILE, so only a connected mobile
                    // network supplies the seed value.
                    if (ni != null && ni.isConnected() && ni.getType() == 0) {
                        tempExtraInfo = ni.getExtraInfo();
                    }
                }

                this.lastExtraInfo = tempExtraInfo;
            }
        } catch (Exception e) {
            // Any failure while seeding leaves lastExtraInfo null, so the next non-empty value
            // that arrives is accepted.
            e.getMessage();
        }

    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (keyChars[offset + i] ^ i * keyLong ^ key);
        }
        return new String(chars);
    }

    @Override
    public final boolean accepts(Intent intent) {
        String currentExtraInfo = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The NetworkInfo extra takes priority, and the string extra is read only when it is
            // absent.
            if (!extras.containsKey(this.extraKeyTwo)) {
                if (extras.containsKey(this.extraKeyThree)) {
                    currentExtraInfo = extras.getString(decodeString(9, '\u331b', 22).intern(), (String) null);
                }
            } else {
                NetworkInfo ni = (NetworkInfo) extras.getParcelable(decodeString(11, '\u06c2', 11).intern());
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    currentExtraInfo = ni.getExtraInfo();
                }
            }
        }

        // Null and empty values are never accepted. For example, a stored "a" and an incoming "A"
        // are equal when case is ignored, so nothing is stored and false is returned.
        if (currentExtraInfo != null && !currentExtraInfo.isEmpty()
                && (this.lastExtraInfo == null || !this.lastExtraInfo.equalsIgnoreCase(currentExtraInfo))) {
            this.lastExtraInfo = currentExtraInfo;
            PreferenceStore.putString(decodeString(11, '\0', 0).intern(), this.lastExtraInfo);
            return true;
        }

        return false;
    }
}
