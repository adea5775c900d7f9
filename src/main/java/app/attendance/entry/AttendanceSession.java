/*
 * Holds one start-and-end pair for an attendance id. Each half has a time string, location text,
 * nullable latitude and longitude, and int fields for a mocked flag, a break reason and a
 * server-time flag, plus comments. Status, created and modified dates and newEntry describe the
 * record as a whole. Unlike the other entry types it carries no @Json names. Instances come from
 * the no-argument constructor and setters, or from one of two full constructors that differ only
 * in whether id and hostId are passed.
 */
package app.attendance.entry;

public class AttendanceSession {
    /**
     * id and hostId start at 0. The constructor without them leaves them there until setId and
     * setHostId are called.
     */
    private long id = 0;
    private long hostId = 0;
    /**
     * Both server-time flags start at 1 rather than Java's default 0. That value survives only the
     * no-argument constructor, because both full constructors overwrite it with their arguments.
     */
    private int startIsServerTime = 1;
    private int endIsServerTime = 1;

    /**
     * Has no initializer, so it is 0 unless a constructor or setAttendanceId sets it.
     */
    private long attendanceId;
    /**
     * Times and dates are plain Strings and are never parsed here.
     */
    private String startTime;
    private String startLocation;
    /**
     * A boxed Double, so a coordinate can be null instead of 0.0, while the mocked and
     * break-reason fields are plain ints that default to 0.
     */
    private Double startLatitude;
    private Double startLongitude;
    private int startIsMocked;
    private int startBreakReason;
    private String startComments;
    /**
     * The end half mirrors the start half field for field, and none of its values are checked
     * against the start.
     */
    private String endTime;
    private String endLocation;
    private Double endLatitude;
    private Double endLongitude;
    private int endIsMocked;
    private int endBreakReason;
    private String endComments;
    private int status;
    private String createdDate;
    private String modifiedDate;
    /**
     * A plain int with no initializer, so it is 0 after the no-argument constructor.
     */
    private int newEntry;


    public void setEndComments(String endComments) {
        this.endComments = endComments;
    }

    public void setEndIsMocked(int endIsMocked) {
        this.endIsMocked = endIsMocked;
    }

    public void setEndIsServerTime(int endIsServerTime) {
        this.endIsServerTime = endIsServerTime;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setStartBreakReason(int startBreakReason) {
        this.startBreakReason = startBreakReason;
    }

    public void setStartComments(String startComments) {
        this.startComments = startComments;
    }

    public void setStartIsMocked(int startIsMocked) {
        this.startIsMocked = startIsMocked;
    }

    public void setStartIsServerTime(int startIsServerTime) {
        this.startIsServerTime = startIsServerTime;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAttendanceId() {
        return attendanceId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getEndBreakReason() {
        return endBreakReason;
    }

    public String getEndComments() {
        return endComments;
    }

    public int getEndIsMocked() {
        return endIsMocked;
    }

    public int getEndIsServerTime() {
        return endIsServerTime;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public int getStartBreakReason() {
        return startBreakReason;
    }

    public String getStartComments() {
        return startComments;
    }

    public int getStartIsMocked() {
        return startIsMocked;
    }

    public int getStartIsServerTime() {
        return startIsServerTime;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndBreakReason(int endBreakReason) {
        this.endBreakReason = endBreakReason;
    }

    /**
     * Leaves startIsServerTime and endIsServerTime at 1 and everything else at 0 or null.
     */
    public AttendanceSession(){}

    /**
     * Takes 21 arguments in start-then-end order, with each half's server-time flag right after
     * its comments. id and hostId are not parameters and stay 0.
     */
    public AttendanceSession(long attendanceId, String startTime, String startLocation, Double startLatitude, Double startLongitude, int startIsMocked, int startBreakReason, String startComments, int startIsServerTime, String endTime, String endLocation, Double endLatitude, Double endLongitude, int endIsMocked, int endBreakReason, String endComments, int endIsServerTime, int status, String createdDate, String modifiedDate, int newEntry) {
        this.attendanceId = attendanceId;
        this.startTime = startTime;
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startIsMocked = startIsMocked;
        this.startBreakReason = startBreakReason;
        this.startComments = startComments;
        this.startIsServerTime = startIsServerTime;
        this.endTime = endTime;
        this.endLocation = endLocation;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endIsMocked = endIsMocked;
        this.endBreakReason = endBreakReason;
        this.endComments = endComments;
        this.endIsServerTime = endIsServerTime;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }

    /**
     * Same order as the 21-argument constructor with id and hostId put first, 23 arguments in all.
     * Many neighbouring parameters share a type (Double, int or String), so swapped arguments
     * still compile.
     */
    public AttendanceSession(long id, long hostId, long attendanceId, String startTime, String startLocation, Double startLatitude, Double startLongitude, int startIsMocked, int startBreakReason, String startComments, int startIsServerTime, String endTime, String endLocation, Double endLatitude, Double endLongitude, int endIsMocked, int endBreakReason, String endComments, int endIsServerTime, int status, String createdDate, String modifiedDate, int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.attendanceId = attendanceId;
        this.startTime = startTime;
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startIsMocked = startIsMocked;
        this.startBreakReason = startBreakReason;
        this.startComments = startComments;
        this.startIsServerTime = startIsServerTime;
        this.endTime = endTime;
        this.endLocation = endLocation;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endIsMocked = endIsMocked;
        this.endBreakReason = endBreakReason;
        this.endComments = endComments;
        this.endIsServerTime = endIsServerTime;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }
}
