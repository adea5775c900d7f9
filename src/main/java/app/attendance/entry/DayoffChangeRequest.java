/*
 * Represents a request to move an assigned day off, carrying the current day off with its id, the
 * proposed one, the reason and remarks, and approval details, all mapped to snake_case JSON keys
 * through Moshi. Every field has a getter and a setter. Dates are held as plain strings with no
 * parsing, so their format is whatever the caller or the JSON supplies.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class DayoffChangeRequest {
    /**
     * Used when Moshi or a caller fills the object field by field; since no field has an
     * initializer, numbers start at 0 and strings at null.
     */
    public DayoffChangeRequest() {}

    /**
     * id has no initializer here, unlike in the attendance classes, but as a primitive long it
     * still starts at 0.
     */
    @Json(name = "id")
    private long id;
    @Json(name = "host_id")
    private long hostId;
    /**
     * currentDayoffId and currentDayoff are stored separately, and nothing in this class keeps
     * them consistent with each other.
     */
    @Json(name = "current_dayoff_id")
    private long currentDayoffId;
    @Json(name = "current_dayoff")
    private String currentDayoff;
    @Json(name = "proposed_dayoff")
    private String proposedDayoff;
    @Json(name = "reason")
    private int reason;
    @Json(name = "remarks")
    private String remarks;
    @Json(name = "status")
    private int status;
    /**
     * approvedBy is a String rather than an id, and stays null until set.
     */
    @Json(name = "approved_by")
    private String approvedBy;
    @Json(name = "approval_remarks")
    private String approvalRemarks;
    @Json(name = "effectivity_date")
    private String effectivityDate;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "posted_date")
    private String postedDate;
    /**
     * new_entry is annotated, so unlike AttendanceRecord this flag travels in JSON under
     * new_entry.
     */
    @Json(name = "new_entry")
    private int newEntry;

    public void setProposedDayoff(String proposedDayoff) {
        this.proposedDayoff = proposedDayoff;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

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

    public String getCurrentDayoff() {
        return currentDayoff;
    }

    public long getCurrentDayoffId() {
        return currentDayoffId;
    }

    public String getEffectivityDate() {
        return effectivityDate;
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

    public String getPostedDate() {
        return postedDate;
    }

    public String getProposedDayoff() {
        return proposedDayoff;
    }

    public int getReason() {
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

    public void setCurrentDayoff(String currentDayoff) {
        this.currentDayoff = currentDayoff;
    }

    public void setCurrentDayoffId(long currentDayoffId) {
        this.currentDayoffId = currentDayoffId;
    }

    public void setEffectivityDate(String effectivityDate) {
        this.effectivityDate = effectivityDate;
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

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    /**
     * Takes every field except approvalRemarks, which is explicitly reset to null, so approval
     * remarks arrive only through setApprovalRemarks or JSON reading. currentDayoff,
     * proposedDayoff, remarks, approvedBy and the four date parameters are all Strings and can be
     * swapped without a compile error.
     */
    public DayoffChangeRequest(long id,
                               long hostId,
                               long currentDayoffId,
                               String currentDayoff,
                               String proposedDayoff,
                               int reason,
                               String remarks,
                               int status,
                               String approvedBy,
                               String effectivityDate,
                               String createdDate,
                               String modifiedDate,
                               String postedDate,
                               int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.currentDayoffId = currentDayoffId;
        this.currentDayoff = currentDayoff;
        this.proposedDayoff = proposedDayoff;
        this.reason = reason;
        this.remarks = remarks;
        this.status = status;
        this.approvedBy = approvedBy;
        this.approvalRemarks = null;
        this.effectivityDate = effectivityDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.postedDate = postedDate;
        this.newEntry = newEntry;
    }
}
