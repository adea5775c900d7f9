package app.location.tracking;

import java.util.Date;

/**
 * A position the trackers publish: coordinates, whether a mock provider gave it, and when it was
 * recorded.
 */
public class LocationState {
    public double latitude;
    public double longitude;
    public boolean isMocked;
    public Date recordedAt;

    public LocationState(double latitude, double longitude, boolean isMocked, Date recordedAt) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.recordedAt = recordedAt;
    }
}
