/*
 * Keeps one shared location record that getInstance creates on first use and wipes back to zeros
 * and empty strings once it is stale. A new fix replaces the fields, but the staleness clock
 * restarts only when the coordinates or date change.
 */
package app.location2;

import android.os.SystemClock;

import app.util4.DateFormatter;

/**
* Shared holder of the most recent location, reset once it has gone stale.
*/
public class CurrentLocation extends LocationData {

    public static final String TAG2 = CurrentLocation.class.getSimpleName();
    /**
     * Created by getInstance. A new instance has timestamp 0, so isStale returns false and the
     * first fetch does not wipe it.
     */
    public static CurrentLocation instance;

    public static CurrentLocation getInstance() {
        if (instance == null) {
            instance = new CurrentLocation();
        }
        if (instance.isStale(true)) {
            instance.update(null);
        }
        return instance;
    }

    public void update(LocationData dataObject) {
        if (dataObject == null) {
            if (!isStale(true)) {
                return;
            }
            // The reset sets timestamp to now, so the wiped record counts as fresh for another ten
            // minutes.
            latitude = 0D;
            longitude = 0D;
            address = "";
            date = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
            provider = "";
            timestamp = SystemClock.elapsedRealtime();
        } else {
            // Coordinates are compared with exact double equality and the date case-insensitively.
            // Provider is not compared.
            boolean flag = (latitude == dataObject.latitude) &&
                    (longitude == dataObject.longitude) &&
                    (date.equalsIgnoreCase(dataObject.date));
            if (!flag) {
                timestamp = SystemClock.elapsedRealtime();
            } else if (address.equalsIgnoreCase(dataObject.address)) {
                return;
            }
            latitude = dataObject.latitude;
            longitude = dataObject.longitude;
            address = dataObject.address;
            date = dataObject.date;
            provider = dataObject.provider;
        }
        instance.describe();
    }
}
