/*
 * Models a leave request exchanged as JSON through Moshi, with each field bound to its snake_case
 * key by @Json. leaveType and reason are stored as long values. leaveStart, leaveEnd and the date
 * fields stay as strings, with no parsing or checks. The all-field constructor takes leaveType and
 * reason as int and widens them. It always clears approvalRemarks, so setApprovalRemarks is the
 * only way here to give that field a value afterwards.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class LeaveRequest {
    @Json(name = "id")
    private long id;
    @Json(name = "host_id")
    private long hostId;
    /**
     * Held as a long although the constructor accepts an int: passing 4 stores 4L, while
     * setLeaveType accepts the full long range.
     */
    @Json(name = "leave_type")
    private long leaveType;
    @Json(name = "leave_start")
    private String leaveStart;
    @Json(name = "leave_end")
    private String leaveEnd;
    /**
     * reason is a long, so a JSON string under the "reason" key fails Moshi decoding. remarks is
     * the String field.
     */
    @Json(name = "reason")
    private long reason;
    @Json(name = "remarks")
    private String remarks;
    /**
     * status and newEntry are primitives, so absent keys leave them at 0 after decoding.
     */
    @Json(name = "status")
    private int status;
    @Json(name = "approved_by")
    private String approvedBy;
    @Json(name = "approval_remarks")
    private String approvalRemarks;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "posted_date")
    private String postedDate;
    @Json(name = "new_entry")
    private int newEntry;

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getApprovedBy() {
        return approvedBy;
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

    public String getLeaveEnd() {
        return leaveEnd;
    }

    public String getLeaveStart() {
        return leaveStart;
    }

    public long getLeaveType() {
        return leaveType;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public long getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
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

    public void setLeaveEnd(String leaveEnd) {
        this.leaveEnd = leaveEnd;
    }

    public void setLeaveStart(String leaveStart) {
        this.leaveStart = leaveStart;
    }

    public void setLeaveType(long leaveType) {
        this.leaveType = leaveType;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public void setReason(long reason) {
        this.reason = reason;
    }

    /**
     * Moshi's reflective adapter uses this no-arg constructor, and every field starts at null or
     * 0.
     */
    public LeaveRequest() {
    }

    // postedDate is stored as given
    public LeaveRequest(long id, long hostId, int leaveType, String leaveStart,
                         String leaveEnd, int reason, String remarks,
                         int status, String approvedBy,
                         String createdDate, String modifiedDate,
                         String postedDate, int newEntry) {
        // Unlike the constructors of FormSubmission and ShiftChangeRequest, this one takes id as a
        // parameter and stores it.
        this.id = id;
        this.hostId = hostId;
        this.leaveType = leaveType;
        this.leaveStart = leaveStart;
        this.leaveEnd = leaveEnd;
        this.reason = reason;
        this.remarks = remarks;
        this.status = status;
        this.approvedBy = approvedBy;
        // approvalRemarks is not a parameter and is reset to null on every construction.
        this.approvalRemarks = null;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.postedDate = postedDate;
        this.newEntry = newEntry;
    }
}
