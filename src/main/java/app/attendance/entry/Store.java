/*
 * Models a store record decoded by Moshi. It holds identity, a location with coordinates, several
 * status flags, plantilla figures, a start and end date and two channel links. Coordinates and
 * channel ids are boxed so they can be null; the other numbers are primitives that default to 0.
 * Every field has both a getter and a setter, so a decoded store can be updated in place.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class Store {
    @Json(name = "id")
    private long id;

    @Json(name = "name")
    private String name;

    @Json(name = "location")
    private String location;

    /**
     * latitude and longitude are boxed Double: a missing key leaves null, and unboxing either one
     * into a double throws NullPointerException.
     */
    @Json(name = "latitude")
    private Double latitude;

    @Json(name = "longitude")
    private Double longitude;

    @Json(name = "status")
    private int status;

    /**
     * storeStatus and plantillaStatus are kept apart from status, each mapped to its own JSON key.
     */
    @Json(name = "store_status")
    private int storeStatus;

    @Json(name = "plantilla_status")
    private int plantillaStatus;


    @Json(name = "plantilla_count")
    private int plantillaCount;

    /**
     * startDate and endDate are plain strings, and no ordering between them is checked.
     */
    @Json(name = "start_date")
    private String startDate;

    @Json(name = "end_date")
    private String endDate;

    @Json(name = "created_date")
    private String createdDate;

    /**
     * channelId and storeChannelId start as null explicitly and stay null when their keys are
     * missing from the JSON.
     */
    @Json(name = "channel_id")
    private Long channelId = null;

    @Json(name = "store_channel_id")
    private Long storeChannelId = null;

    /**
     * version is a long here, while FormSubmission keeps its version as an int.
     */
    @Json(name = "version")
    private long version;

    /**
     * isReliever is an int flag that starts at 0, and a JSON boolean here would fail Moshi
     * decoding.
     */
    @Json(name = "is_reliever")
    private int isReliever = 0;

    public void setPlantillaStatus(int plantillaStatus) {
        this.plantillaStatus = plantillaStatus;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreChannelId(Long storeChannelId) {
        this.storeChannelId = storeChannelId;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public int getIsReliever() {
        return isReliever;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getPlantillaCount() {
        return plantillaCount;
    }

    public int getPlantillaStatus() {
        return plantillaStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public Long getStoreChannelId() {
        return storeChannelId;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public long getVersion() {
        return version;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsReliever(int isReliever) {
        this.isReliever = isReliever;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlantillaCount(int plantillaCount) {
        this.plantillaCount = plantillaCount;
    }
}
