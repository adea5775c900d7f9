/*
 * Mutable location record with public fields, a multi-line text dump and a staleness test measured
 * in SystemClock.elapsedRealtime, the milliseconds since boot. A timestamp of 0 means no fix has
 * been recorded yet.
 */
package app.location2;

import android.os.SystemClock;

import app.util3.StringUtils;
import app.util4.DateFormatter;

public class LocationData implements Cloneable {

    public static final String TAG = LocationData.class.getSimpleName();

    public long timestamp = 0L;
    public String address = "", date;
    public double latitude = 0D, longitude = 0D;

    public String provider = "";

    public LocationData() {
        // Starts with the current time as date, printed in the US locale, while timestamp stays 0.
        date = DateFormatter.format("MMM dd, yyyy HH:mm:ss.SSS");
    }

    public String describe() {
        StringBuilder builder = StringUtils.newBuilderFrom("Address: ").append(address)
                .append("\nLatitude: ").append(latitude)
                .append("\nLongitude: ").append(longitude)
                .append("\nDate: ").append(date)
                .append("\nProvider: ").append(provider)
                .append("\nElapsedRealtimeStamp: ").append(timestamp);
        return builder.toString();
    }

    public boolean isStale(boolean usePrintStacktrace) {
        boolean valid = false;
        // Example: timestamp 1000 and elapsedRealtime 700000 give duration 699000, above 600000 ms
        // (ten minutes), so the result is true. A timestamp of 0 or less returns false however
        // much time has passed.
        long duration = SystemClock.elapsedRealtime() - timestamp;
        if (duration > 600000 || (timestamp <= 0)) {
            valid = (timestamp > 0);
        } else {
            if (usePrintStacktrace) {
                describe();
            }
        }
        return valid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
