package app.attendance.entry;

/**
 * One submission row. The int flags isRequiredAnswered, isFinalized, newEntry and forSending start
 * at 0 unless set. All dates are kept as plain strings.
 */
public class FormSubmission {
    @f.l.a.k(name = "id")
    private long id = 0;
    @f.l.a.k(name = "host_id")
    private long hostId;
    @f.l.a.k(name = "form_id")
    private long formId;
    /**
     * attendanceInId is a boxed Long and may be null. Unboxing it into a long without a check
     * throws NullPointerException.
     */
    @f.l.a.k(name = "attendance_in_id")
    private Long attendanceInId;
    @f.l.a.k(name = "transaction_code")
    private String transactionCode;
    @f.l.a.k(name = "is_required_answered")
    private int isRequiredAnswered = 0;
    @f.l.a.k(name = "is_finalized")
    private int isFinalized = 0;
    @f.l.a.k(name = "status")
    private int status;
    @f.l.a.k(name = "version")
    private int version;
    @f.l.a.k(name = "approved_by")
    private String approvedBy;
    @f.l.a.k(name = "approval_remarks")
    private String approvalRemarks;
    @f.l.a.k(name = "approved_date")
    private String approvedDate;
    @f.l.a.k(name = "created_date")
    private String createdDate;
    @f.l.a.k(name = "modified_date")
    private String modifiedDate;
    @f.l.a.k(name = "posted_date")
    private String postedDate;
    @f.l.a.k(name = "new_entry")
    private int newEntry;
    @f.l.a.k(name = "for_sending")
    private int forSending;

    /**
     * a leaves out transactionCode, version, attendanceInId, the approval fields, modifiedDate and
     * postedDate. Two instances that differ only in those fields still make a return true.
     */
    public static final g0.b0.b.m.d<FormSubmission> DIFF_CALLBACK = new g0.b0.b.m.d<FormSubmission> () {
        @Override
        public boolean a(FormSubmission formSubmission1, FormSubmission formSubmission2) {
            // formSubmission1 must have a non-null createdDate, or the equals call throws
            // NullPointerException. A null createdDate on formSubmission2 only makes the result
            // false.
            return formSubmission1.getStatus() == formSubmission2.getStatus() &&
                    formSubmission1.getHostId() == formSubmission2.getHostId() &&
                    formSubmission1.getFormId() == formSubmission2.getFormId() &&
                    formSubmission1.getForSending() == formSubmission2.getForSending() &&
                    formSubmission1.getNewEntry() == formSubmission2.getNewEntry() &&
                    formSubmission1.getIsFinalized() == formSubmission2.getIsFinalized() &&
                    formSubmission1.getIsRequiredAnswered() == formSubmission2.getIsRequiredAnswered() &&
                    formSubmission1.getCreatedDate().equals(formSubmission2.getCreatedDate()) &&
                    formSubmission1.getId() == formSubmission2.getId();
        }

        // b compares ids only. Two instances that both still hold the default id 0 count as
        // matching here.
        @Override
        public boolean b(FormSubmission formSubmission1, FormSubmission formSubmission2) {
            return formSubmission1.getId() == formSubmission2.getId();
        }
    };

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public void setAttendanceInId(Long attendanceInId) {
        this.attendanceInId = attendanceInId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setForSending(int forSending) {
        this.forSending = forSending;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFinalized(int isFinalized) {
        this.isFinalized = isFinalized;
    }

    public void setIsRequiredAnswered(int isRequiredAnswered) {
        this.isRequiredAnswered = isRequiredAnswered;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public Long getAttendanceInId() {
        return attendanceInId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getForSending() {
        return forSending;
    }

    public long getFormId() {
        return formId;
    }

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public int getIsFinalized() {
        return isFinalized;
    }

    public int getIsRequiredAnswered() {
        return isRequiredAnswered;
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

    public int getStatus() {
        return status;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public int getVersion() {
        return version;
    }

    public FormSubmission() {
    }

    // approvalRemarks, approvedDate and postedDate are accepted but always start out null
    public FormSubmission(long hostId, long formId, Long attendanceInId,
                          String transactionCode, int isRequiredAnswered,
                          int status, int version, String approvedBy, String approvalRemarks,
                          String approvedDate, String createdDate, String modifiedDate,
                          String postedDate, int newEntry, int forSending) {
        // id has no parameter and stays 0. isFinalized has no parameter either and keeps its 0
        // default.
        this.hostId = hostId;
        this.formId = formId;
        this.attendanceInId = attendanceInId;
        this.transactionCode = transactionCode;
        this.isRequiredAnswered = isRequiredAnswered;
        this.status = status;
        this.version = version;
        this.approvedBy = approvedBy;
        this.approvalRemarks = null;
        this.approvedDate = null;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.postedDate = null;
        this.newEntry = newEntry;
        this.forSending = forSending;
    }


}
