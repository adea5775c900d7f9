/*
 * Holds one attendance entry as a plain mutable object. The no-arg constructor leaves every field
 * at its initial value, the fourteen-argument one fills everything but id, hostId and
 * attendanceType, and the seventeen-argument one fills all fields. Unlike the other entry classes
 * in this package it carries no Moshi @Json names, so any JSON built from it reflectively would
 * use the camelCase field names as keys. Coordinates are boxed Doubles and may be null, while
 * flags and codes are plain ints.
 */
package app.attendance.entry;

public class AttendanceInRecord {
    /**
     * Leaves every field at its initializer: id and hostId 0, attendanceType 1, isServerTime 1,
     * object fields null and other numbers 0.
     */
    public AttendanceInRecord() {}
    /**
     * id and hostId start at 0 and change only through setId, setHostId or the seventeen-argument
     * constructor.
     */
    private long id = 0L;
    private long hostId = 0L;
    private long storeId;
    private long attendanceInId;
    private int reason;
    private String comments;
    /**
     * attendanceType starts at 1; the fourteen-argument constructor has no parameter for it, so
     * records built that way keep 1.
     */
    private long attendanceType = 1L;
    private String location;
    /**
     * Boxed so an unknown position can be stored as null; a caller that unboxes getLatitude or
     * getLongitude into a double gets a NullPointerException when it is null.
     */
    private Double latitude;
    private Double longitude;
    private int isMocked;
    private int status;
    private String createdDate;
    private String modifiedDate;
    /**
     * isServerTime starts at 1, but both argument constructors overwrite it, so the 1 survives
     * only no-arg construction.
     */
    private int isServerTime = 1;
    /**
     * computedDistance is a primitive double, so it reads 0.0 rather than null when never set.
     */
    private double computedDistance;
    private int newEntry;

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

    public long getAttendanceInId() {
        return attendanceInId;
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

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public int getIsMocked() {
        return isMocked;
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

    public void setAttendanceInId(long attendanceInId) {
        this.attendanceInId = attendanceInId;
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

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsMocked(int isMocked) {
        this.isMocked = isMocked;
    }

    public void setIsServerTime(int isServerTime) {
        this.isServerTime = isServerTime;
    }

    /**
     * Field initializers run before this body, so a record built here has id 0, hostId 0 and
     * attendanceType 1; for example new AttendanceInRecord(5L, 9L, ...) yields getId() 0 and
     * getAttendanceType() 1.
     */
    public AttendanceInRecord(long storeId,
                              long attendanceInId,
                              int reason,
                              String comments,
                              String location,
                              Double latitude,
                              Double longitude,
                              int isMocked,
                              int status,
                              String createdDate,
                              String modifiedDate,
                              int isServerTime,
                              double computedDistance,
                              int newEntry) {
        this.storeId = storeId;
        this.attendanceInId = attendanceInId;
        this.reason = reason;
        this.comments = comments;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isServerTime = isServerTime;
        this.computedDistance = computedDistance;
        this.newEntry = newEntry;
    }
    /**
     * Sets all seventeen fields from its arguments, overriding every initializer; isMocked,
     * status, isServerTime and newEntry are adjacent ints, so transposed arguments compile without
     * error.
     */
    public AttendanceInRecord(long id,
                              long hostId,
                              long storeId,
                              long attendanceInId,
                              int reason,
                              String comments,
                              long attendanceType,
                              String location,
                              Double latitude,
                              Double longitude,
                              int isMocked,
                              int status,
                              String createdDate,
                              String modifiedDate,
                              int isServerTime,
                              double computedDistance,
                              int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.storeId = storeId;
        this.attendanceInId = attendanceInId;
        this.reason = reason;
        this.comments = comments;
        this.attendanceType = attendanceType;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isServerTime = isServerTime;
        this.computedDistance = computedDistance;
        this.newEntry = newEntry;
    }
}
