package app.attendance.entry;

/**
 * Request to move a day off from currentDayoff to proposedDayoff from effectivityDate on. All
 * dates are held as strings, without checks.
 */
public class DayoffChangeRequest {
    public DayoffChangeRequest() {}

    @f.l.a.k(name = "id")
    private long id;
    @f.l.a.k(name = "host_id")
    private long hostId;
    @f.l.a.k(name = "current_dayoff_id")
    private long currentDayoffId;
    @f.l.a.k(name = "current_dayoff")
    private String currentDayoff;
    @f.l.a.k(name = "proposed_dayoff")
    private String proposedDayoff;
    @f.l.a.k(name = "reason")
    private int reason;
    @f.l.a.k(name = "remarks")
    private String remarks;
    @f.l.a.k(name = "status")
    private int status;
    @f.l.a.k(name = "approved_by")
    private String approvedBy;
    @f.l.a.k(name = "approval_remarks")
    private String approvalRemarks;
    @f.l.a.k(name = "effectivity_date")
    private String effectivityDate;
    @f.l.a.k(name = "created_date")
    private String createdDate;
    @f.l.a.k(name = "modified_date")
    private String modifiedDate;
    @f.l.a.k(name = "posted_date")
    private String postedDate;
    /**
     * Here newEntry carries a name annotation, unlike in the other request and attendance classes.
     */
    @f.l.a.k(name = "new_entry")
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
     * approvalRemarks is not a parameter and always starts null, so set it afterwards with
     * setApprovalRemarks. Parameters are positional; the string dates after approvedBy run
     * effectivityDate, createdDate, modifiedDate.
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
        this.postedDate = null;
        this.newEntry = newEntry;
    }
}
