package com.lordatra.smi.banalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.dex.Shuffler;
import com.lordatra.smi.SmiController;

/**
 * Broadcast receiver that clears the controller flag when the expected action arrives.
 */
public class BABroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        SmiController controller = SmiController.getInstance();

        String action = intent.getAction();

        if ((action != null ? 40 : 45) == 40) {
            if (action.equalsIgnoreCase(decodeString("").intern())) {
                controller.sendFlag(false);
            }
        }
    }

    // Key for decodeString
    private static long decodeKey = 7836866611436241931L;

    /**
     * Decodes an obfuscated string.
     * @param stringArray encoded string
     * @return Decoded string
     */
    private static String decodeString(String stringArray) {
        char[] retArray = stringArray.toCharArray();
        retArray = Shuffler.shuffle(decodeKey, retArray);

        // The first four chars mask the rest and are not part of the result
        for (int i = 4 ; i < retArray.length; i=i+1) {
            int key = (int)decodeKey;
            retArray[i] = (char) (retArray[i] ^ retArray[i % 4] ^ ((i-4) * key));
        }

        String returnString = new String(retArray, 4, retArray.length - 4);
        return returnString;
    }

}
