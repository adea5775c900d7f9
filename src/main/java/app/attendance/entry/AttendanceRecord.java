/*
 * Maps one attendance entry to and from JSON through Moshi, using the @Json names as snake_case
 * keys. Besides what AttendanceInRecord carries it has reliever, overtime and deviation-reason
 * fields, but no attendanceInId. The two argument constructors fill overlapping subsets: the
 * sixteen-argument one sets deviationReasonId and attendanceType but not isOvertime, and the
 * fifteen-argument one sets isOvertime but not deviationReasonId or attendanceType. Whatever a
 * constructor skips keeps its field initializer, and every field has a getter and a setter.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class AttendanceRecord {
    /**
     * These initial values matter for JSON reading: when Moshi builds the object through the
     * public no-arg constructor, keys missing from the JSON leave id and host_id at 0,
     * attendance_type at 1, is_reliever and is_overtime at 0 and is_server_time at 1.
     */
    @Json(name = "id")
    private long id = 0L;
    @Json(name = "host_id")
    private long hostId = 0L;
    @Json(name = "attendance_type")
    private long attendanceType = 1L;
    @Json(name = "is_reliever")
    private int isReliever = 0;
    @Json(name = "is_overtime")
    private int isOvertime = 0;
    @Json(name = "is_server_time")
    private int isServerTime = 1;
    @Json(name = "store_id")
    private long storeId;
    @Json(name = "reason_id")
    private int reason;
    /**
     * Boxed Integer so deviation_reason_id can be absent or null; getDeviationReasonId then
     * returns null, and unboxing that into an int throws.
     */
    @Json(name = "deviation_reason_id")
    private Integer deviationReasonId;
    @Json(name = "comments")
    private String comments;
    @Json(name = "location")
    private String location;
    /**
     * latitude and longitude are boxed and nullable, unlike computedDistance, which is a primitive
     * and reads 0.0 when unset.
     */
    @Json(name = "latitude")
    private Double latitude;
    @Json(name = "longitude")
    private Double longitude;
    @Json(name = "is_mocked")
    private int isMocked;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "computed_distance")
    private double computedDistance;
    private int newEntry;

    /**
     * Needed for reflective JSON reading, and the only constructor that leaves every field at its
     * initializer, including deviationReasonId as null.
     */
    public AttendanceRecord() {
    }

    public void setIsMocked(int isMocked) {
        this.isMocked = isMocked;
    }

    public void setIsOvertime(int isOvertime) {
        this.isOvertime = isOvertime;
    }

    public void setIsReliever(int isReliever) {
        this.isReliever = isReliever;
    }

    public void setIsServerTime(int isServerTime) {
        this.isServerTime = isServerTime;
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

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public long getAttendanceType() {
        return attendanceType;
    }

    public String getComments() {
        return comments;
    }

    public double getComputedDistance() {
        return computedDistance;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getDeviationReasonId() {
        return deviationReasonId;
    }

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public int getIsMocked() {
        return isMocked;
    }

    public int getIsOvertime() {
        return isOvertime;
    }

    public int getIsReliever() {
        return isReliever;
    }

    public int getIsServerTime() {
        return isServerTime;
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

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public int getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setAttendanceType(long attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setComputedDistance(double computedDistance) {
        this.computedDistance = computedDistance;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviationReasonId(Integer deviationReasonId) {
        this.deviationReasonId = deviationReasonId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * deviationReasonId is taken as an int and autoboxed, so this constructor never stores null
     * there; isOvertime is not a parameter and stays 0, as do id and hostId. status is the last
     * parameter here but sits right after isOvertime in the fifteen-argument constructor, and both
     * lists hold long runs of ints that the compiler cannot tell apart.
     */
    public AttendanceRecord(long storeId,
                            int reason,
                            int deviationReasonId,
                            String comments,
                            long attendanceType,
                            String location,
                            Double latitude,
                            Double longitude,
                            int isMocked,
                            int isReliever,
                            String createdDate,
                            String modifiedDate,
                            int isServerTime,
                            double computedDistance,
                            int newEntry,
                            int status) {
        this.storeId = storeId;
        this.reason = reason;
        this.deviationReasonId = deviationReasonId;
        this.comments = comments;
        this.attendanceType = attendanceType;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.isReliever = isReliever;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isServerTime = isServerTime;
        this.computedDistance = computedDistance;
        this.newEntry = newEntry;
    }
    /**
     * Has no deviationReasonId or attendanceType parameter, so they stay null and 1; for example a
     * record built here serializes attendance_type as 1 and getDeviationReasonId() returns null.
     */
    public AttendanceRecord (long storeId,
                             int reason,
                             String comments,
                             String location,
                             Double latitude,
                             Double longitude,
                             int isMocked,
                             int isReliever,
                             int isOvertime,
                             int status,
                             String createdDate,
                             String modifiedDate,
                             int isServerTime,
                             double computedDistance,
                             int newEntry) {
        this.storeId = storeId;
        this.reason = reason;
        this.comments = comments;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.isReliever = isReliever;
        this.isOvertime = isOvertime;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isServerTime = isServerTime;
        this.computedDistance = computedDistance;
        this.newEntry = newEntry;
    }
}
