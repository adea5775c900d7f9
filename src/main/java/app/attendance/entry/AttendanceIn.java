/*
 * Holds one JSON-mapped record for an activity id. It has contacts, remarks, location text,
 * coordinates, status, dates and a new_entry marker, plus optional single-select, multi-select and
 * numeric answers. isCurrentTimeIn is the one field without a @Json name. Every accessor only
 * reads or writes its field, and nothing is validated here.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class AttendanceIn {

    @Json(name = "id")
    private long id;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "attendance_in_id")
    private long attendanceInId;
    @Json(name = "activity_id")
    private long activityId;
    /**
     * Contacts and remarks are single Strings, not lists, so any structure inside them is handled
     * by callers.
     */
    @Json(name = "contacts")
    private String contacts;
    @Json(name = "remarks")
    private String remarks;
    @Json(name = "latitude") //value is Double instead of double, so that it can accept null
    private Double latitude;
    @Json(name = "longitude") //value is Double instead of double, so that it can accept null
    private Double longitude;
    @Json(name = "location")
    private String location;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "new_entry")
    private int newEntry;

    /**
     * value is Integer instead of int, so that it can accept null
     */
    @Json(name = "single_select_answer")
    private Integer singleSelectAnswer = null;

    /**
     * Several answers share one String, unlike the single answer's Integer, so callers do the
     * splitting and joining.
     */
    @Json(name = "multi_select_answers")
    private String multiSelectAnswers = null;

    /**
     * value is Double instead of double, so that it can accept null
     */
    @Json(name = "numeric_answer")
    private Double numericAnswer = null;


    /**
     * Starts true for every instance, including those built by either constructor, and changes
     * through setCurrentTimeIn.
     */
    private boolean isCurrentTimeIn = true;


    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setMultiSelectAnswers(String multiSelectAnswers) {
        this.multiSelectAnswers = multiSelectAnswers;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setNumericAnswer(Double numericAnswer) {
        this.numericAnswer = numericAnswer;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSingleSelectAnswer(Integer singleSelectAnswer) {
        this.singleSelectAnswer = singleSelectAnswer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getActivityId() {
        return activityId;
    }

    public long getAttendanceInId() {
        return attendanceInId;
    }

    public String getContacts() {
        return contacts;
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

    public String getMultiSelectAnswers() {
        return multiSelectAnswers;
    }

    public int getNewEntry() {
        return newEntry;
    }

    /**
     * Returns null when no number was given; unboxing it into a double throws
     * NullPointerException.
     */
    public Double getNumericAnswer() {
        return numericAnswer;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Returns null when no choice was made; unboxing it into an int throws NullPointerException.
     */
    public Integer getSingleSelectAnswer() {
        return singleSelectAnswer;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCurrentTimeIn() {
        return isCurrentTimeIn;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setAttendanceInId(long attendanceInId) {
        this.attendanceInId = attendanceInId;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrentTimeIn(boolean currentTimeIn) {
        isCurrentTimeIn = currentTimeIn;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Leaves numbers at 0, objects at null and isCurrentTimeIn at true, ready for a decoder or for
     * filling by setters.
     */
    public AttendanceIn() {
    }

    /**
     * Fills the thirteen core fields but leaves the three answer fields null and isCurrentTimeIn
     * true; set those afterwards through their setters.
     */
    public AttendanceIn(long id, long hostId, long attendanceInId, long activityId, String contacts, String remarks,
                        Double latitude, Double longitude, String location, int status, String createdDate,
                        String modifiedDate, int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.attendanceInId = attendanceInId;
        this.activityId = activityId;
        this.contacts = contacts;
        this.remarks = remarks;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }
}
