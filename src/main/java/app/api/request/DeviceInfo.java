/*
 * Carries device details that Moshi maps to snake_case JSON keys; the no-argument constructor
 * leaves every object field null and sync_count at 1, while the full constructor sets all eight
 * fields from its arguments.
 */
package app.api.request;

import com.squareup.moshi.Json;

public class DeviceInfo {

    @Json(name = "latitude")
    private Double latitude = null;

    @Json(name = "longitude")
    private Double longitude = null;

    @Json(name = "location")
    private String location = null;

    @Json(name = "installer_version")
    private String installerVersion = null;

    @Json(name = "phone_model")
    private String phoneModel = null;

    @Json(name = "os_version")
    private String osVersion = null;

    @Json(name = "created_date")
    private String createdDate = null;

    /**
     * A primitive int, so it always serializes as a number and never as null; it stays at 1 when
     * the empty constructor is used.
     */
    @Json(name = "sync_count")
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
