/*
 * Persists sync state in private SharedPreferences: the server timestamp and its format, the
 * uptime that matches that timestamp, and the device time at sync. Every write uses commit, which
 * blocks until the value is written.
 */
package app.time.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

@SuppressLint("ApplySharedPref")
public class TimeStorage {

    public static final String PREFS_NAME = "f.a.d.c.r.h";
    /**
     * Keys begin with the class's full name, so moving or renaming the class loses values stored
     * under the old keys.
     */
    public static final String KEY_SERVER_TIMESTAMP = TimeStorage.class.getName() + ".serverTimestamp";
    public static final String KEY_SERVER_TIMESTAMP_FORMAT = TimeStorage.class.getName() + ".serverTimestampFormat";
    public static final String KEY_UPTIME = TimeStorage.class.getName() + ".uptime";
    public static final String KEY_DEVICE_TIME = TimeStorage.class.getName() + ".deviceTime";

    /**
     * Public because JelyTime.shouldSync reads KEY_DEVICE_TIME from it directly, defaulting to 0.
     */
    public SharedPreferences prefs;

    public TimeStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ServerTime getServerTime() {
        // If either key is missing, no time is treated as stored.
        if (this.prefs.getString(KEY_SERVER_TIMESTAMP, null) == null || this.prefs.getString(KEY_SERVER_TIMESTAMP_FORMAT, null) == null) {
            return null;
        }
        return new ServerTime(this.prefs.getString(KEY_SERVER_TIMESTAMP, null), this.prefs.getString(KEY_SERVER_TIMESTAMP_FORMAT, null));
    }

    public void saveServerTime(ServerTime serverTime) {
        if (serverTime == null) {
            // Putting null removes the key, so getServerTime then returns null.
            this.prefs.edit().putString(KEY_SERVER_TIMESTAMP, null).commit();
            this.prefs.edit().putString(KEY_SERVER_TIMESTAMP_FORMAT, null).commit();
            return;
        }
        this.prefs.edit().putString(KEY_SERVER_TIMESTAMP, serverTime.timestamp).commit();
        this.prefs.edit().putString(KEY_SERVER_TIMESTAMP_FORMAT, serverTime.format).commit();
    }

    public long getUptime() {
        // Returns 0 when no sync has been stored.
        return this.prefs.getLong(KEY_UPTIME, 0);
    }

    // Stores the midpoint of the sync request as the uptime that matches the server timestamp
    public void storeUptime(long syncStartTime, long syncEndTime) {
        // Example: start 10000 and end 10800 store 10400.
        long newUptime = ((syncEndTime - syncStartTime) / 2) + syncStartTime;
        this.prefs.edit().putLong(KEY_UPTIME, newUptime).commit();
    }

    public void storeDeviceTime(Date deviceTime) {
        this.prefs.edit().putLong(KEY_DEVICE_TIME, deviceTime.getTime()).commit();
    }
}
