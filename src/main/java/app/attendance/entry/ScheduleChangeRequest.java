/*
 * Carries a request to change a work schedule over a date range, holding the proposed start time
 * and work hours next to the old ones, plus approval data, mapped to snake_case JSON keys through
 * Moshi. Two int codes are kept apart, approvedStatus and status, each with its own getter and
 * setter. Every field has a getter and a setter, and state is extra display data that the
 * constructor does not take.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class ScheduleChangeRequest {

    /**
     * The public no-arg constructor lets Moshi fill the object; id then starts at 0 and every
     * other field at its type's default.
     */
    public ScheduleChangeRequest() {}

    @Json(name = "id")
    private long id = 0L;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "start_date")
    private String startDate;
    @Json(name = "end_date")
    private String endDate;
    /**
     * Times and work hours are held as Strings, so no format or range is checked here.
     */
    @Json(name = "start_time")
    private String startTime;
    @Json(name = "work_hours")
    private String workHours;
    @Json(name = "old_start_time")
    private String oldStartTime;
    @Json(name = "old_work_hours")
    private String oldWorkHours;
    @Json(name = "posted_date")
    private String postedDate;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    private int newEntry;
    /**
     * approvedStatus is not a constructor parameter, so a request built with arguments starts at 0
     * here whatever status is passed in.
     */
    @Json(name = "approved_status")
    private int approvedStatus;
    @Json(name = "approved_by")
    private String approvedBy;
    @Json(name = "remarks")
    private String remarks;
    @Json(name = "status")
    private int status;
    /**
     * approvalRemarks, unlike in DayoffChangeRequest, is a constructor parameter and is stored as
     * passed.
     */
    @Json(name = "approval_remarks")
    private String approvalRemarks;

    public void setOldStartTime(String oldStartTime) {
        this.oldStartTime = oldStartTime;
    }

    public void setOldWorkHours(String oldWorkHours) {
        this.oldWorkHours = oldWorkHours;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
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

    public String getEndDate() {
        return endDate;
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

    public String getOldStartTime() {
        return oldStartTime;
    }

    public String getOldWorkHours() {
        return oldWorkHours;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getWorkHours() {
        return workHours;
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

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    /**
     * Sets everything except id, approvedStatus and state, which stay 0; for example a request
     * built here with status 1 reads getStatus() 1, getApprovedStatus() 0 and getId() 0. The nine
     * parameters after hostId are all Strings of similar kinds (dates, times, names, remarks), so
     * a transposed argument is not caught by the compiler.
     */
    public ScheduleChangeRequest(long hostId,
                                 String startDate,
                                 String endDate,
                                 String startTime,
                                 String workHours,
                                 String oldStartTime,
                                 String oldWorkHours,
                                 String postedDate,
                                 String approvedBy,
                                 String remarks,
                                 int status,
                                 String createdDate,
                                 String modifiedDate,
                                 int newEntry,
                                 String approvalRemarks) {
        this.hostId = hostId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.workHours = workHours;
        this.oldStartTime = oldStartTime;
        this.oldWorkHours = oldWorkHours;
        this.postedDate = postedDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
        this.approvedBy = approvedBy;
        this.remarks = remarks;
        this.status = status;
        this.approvalRemarks = approvalRemarks;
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
