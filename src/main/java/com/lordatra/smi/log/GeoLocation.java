package com.lordatra.smi.log;

/**
 * Holds the most recent coordinates fetched by {@link LocationProvider}.
 */
final public class GeoLocation {
    private static GeoLocation instance = null;
    private double latitude = 0.0;
    private double longitude = 0.0;

    private GeoLocation() {
    }

    /** Returns the singleton instance. */
    public static GeoLocation getInstance() {
        if (instance == null) {
            instance = new GeoLocation();
        }
        return instance;
    }

    /** Sets the latitude value. */
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /** Sets the longitude value. */
    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Returns the latitude value. */
    public final double getLatitude() {
        return this.latitude;
    }

    /** Returns the longitude value. */
    public final double getLongitude() {
        return this.longitude;
    }
}
