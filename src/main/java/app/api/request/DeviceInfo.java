package app.api.request;

import f.l.a.k;

/**
 * Request body of device details. Coordinates are boxed Doubles, so an unknown position stays null
 * instead of becoming 0.0.
 */
public class DeviceInfo {

    @k(name = "latitude")
    private Double latitude = null;

    @k(name = "longitude")
    private Double longitude = null;

    @k(name = "location")
    private String location = null;

    @k(name = "installer_version")
    private String installerVersion = null;

    @k(name = "phone_model")
    private String phoneModel = null;

    @k(name = "os_version")
    private String osVersion = null;

    @k(name = "created_date")
    private String createdDate = null;

    /**
     * The no-arg constructor leaves this at 1, not 0, while every other field stays null.
     */
    @k(name = "sync_count")
    private int syncCount = 1;

    public DeviceInfo() { }

    public DeviceInfo(Double latitude, Double longitude, String location, String installerVersion, String phoneModel, String osVersion, String createdDate, int syncCount) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.installerVersion = installerVersion;
        this.phoneModel = phoneModel;
        this.osVersion = osVersion;
        this.createdDate = createdDate;
        this.syncCount = syncCount;
    }

}
