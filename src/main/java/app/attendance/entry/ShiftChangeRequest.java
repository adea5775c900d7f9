/*
 * Models a request that holds a "from" schedule and a "to" schedule as parallel groups of fields:
 * a date, a day-off flag, a start time and work hours. Moshi decodes it through the @Json keys.
 * The all-field constructor builds local records that keep id, approvedStatus and state at their
 * defaults until their setters run. Every field has a getter, and most have setters, so a decoded
 * or built request can be edited in place.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class ShiftChangeRequest {
    @Json(name = "id")
    private long id = 0;
    @Json(name = "host_id")
    private long hostId;
    /**
     * The four from* fields mirror the four to* fields. isFromDayoff and isToDayoff are int flags,
     * so Moshi rejects a JSON boolean for them.
     */
    @Json(name = "from_date")
    private String fromDate;
    @Json(name = "is_from_dayoff")
    private int isFromDayoff;
    @Json(name = "from_start_time")
    private String fromStartTime;
    @Json(name = "from_work_hours")
    private String fromWorkHours;
    @Json(name = "to_date")
    private String toDate;
    @Json(name = "is_to_dayoff")
    private int isToDayoff;
    @Json(name = "to_start_time")
    private String toStartTime;
    @Json(name = "to_work_hours")
    private String toWorkHours;
    @Json(name = "approved_by")
    private String approvedBy;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    private int newEntry;
    /**
     * approvedStatus is separate from status, and no constructor sets it. Only setApprovedStatus
     * or decoding changes it from 0.
     */
    @Json(name = "approved_status")
    private int approvedStatus;
    @Json(name = "approval_remarks")
    private String approvalRemarks;
    @Json(name = "remarks")
    private String remarks;

    /**
     * A request built with a constructor gets an id only through setId, since neither constructor
     * takes one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsFromDayoff(int isFromDayoff) {
        this.isFromDayoff = isFromDayoff;
    }

    public void setIsToDayoff(int isToDayoff) {
        this.isToDayoff = isToDayoff;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToStartTime(String toStartTime) {
        this.toStartTime = toStartTime;
    }

    public void setToWorkHours(String toWorkHours) {
        this.toWorkHours = toWorkHours;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getFromStartTime() {
        return fromStartTime;
    }

    public String getFromWorkHours() {
        return fromWorkHours;
    }

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public int getIsFromDayoff() {
        return isFromDayoff;
    }

    public int getIsToDayoff() {
        return isToDayoff;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public String getToDate() {
        return toDate;
    }

    public String getToStartTime() {
        return toStartTime;
    }

    public String getToWorkHours() {
        return toWorkHours;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromStartTime(String fromStartTime) {
        this.fromStartTime = fromStartTime;
    }

    public void setFromWorkHours(String fromWorkHours) {
        this.fromWorkHours = fromWorkHours;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    /**
     * Moshi uses this constructor, so id starts at its initializer of 0 when the JSON has no id.
     */
    public ShiftChangeRequest() {
    }

    /**
     * Parameter order differs from field order: remarks comes before approvedBy, and
     * approvalRemarks is last, so positional calls must follow this list.
     */
    public ShiftChangeRequest(long hostId, String fromDate,
                              int isFromDayoff, String fromStartTime, String fromWorkHours,
                              String toDate, int isToDayoff, String toStartTime,
                              String toWorkHours, String remarks, String approvedBy,
                              int status, String createdDate, String modifiedDate, int newEntry, String approvalRemarks) {
        // id, approvedStatus and state are not parameters, so they keep their default of 0 after
        // this constructor.
        this.hostId = hostId;
        this.fromDate = fromDate;
        this.isFromDayoff = isFromDayoff;
        this.fromStartTime = fromStartTime;
        this.fromWorkHours = fromWorkHours;
        this.toDate = toDate;
        this.isToDayoff = isToDayoff;
        this.toStartTime = toStartTime;
        this.toWorkHours = toWorkHours;
        this.approvedBy = approvedBy;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
        this.approvalRemarks = approvalRemarks;
        this.remarks = remarks;
    }

    /** Display state of a loaded request; ItineraryScheduleDao sets 3 on every request it lists. */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
