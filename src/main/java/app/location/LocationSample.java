/*
 * Mutable holder for one location fix: coordinates, when it was recorded, and whether it is
 * verified. The empty constructor leaves defaults (0, null, false).
 */
package app.location;

import java.util.Date;

public class LocationSample {
    public double latitude;
    public double longitude;
    public Date recordedAt;
    public boolean verified;

    public LocationSample() {

    }

    public LocationSample(double latitude, double longitude, boolean verified, Date recordedAt) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.verified = verified;
        this.recordedAt = recordedAt;
    }
}
