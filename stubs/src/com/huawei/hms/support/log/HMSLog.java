// Stand-in for Huawei HMS base's HMSLog (com.huawei.hms:base), which is not served at a usable
// version (see the survey's deps.md, section 3). Writes to the platform log.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {

    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
