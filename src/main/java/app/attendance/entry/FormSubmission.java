/*
 * Models a form submission that Moshi decodes from JSON, with each field bound to a snake_case key
 * through @Json. It also supplies a DiffUtil callback so lists of submissions can be diffed for
 * RecyclerView updates. Moshi writes the fields directly after calling the no-arg constructor, so
 * id, isRequiredAnswered and isFinalized fall back to 0 when their keys are absent. The all-field
 * constructor builds a local record whose id stays 0 until setId runs, and areItemsTheSame
 * compares those ids. DIFF_CALLBACK is static, so Moshi leaves it out of serialization.
 */
package app.attendance.entry;

import android.text.TextUtils;
import androidx.recyclerview.widget.DiffUtil;
import com.squareup.moshi.Json;

public class FormSubmission {
    /**
     * id stays 0 both for records built with the constructor and for JSON that has no "id" key.
     */
    @Json(name = "id")
    private long id = 0;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "form_id")
    private long formId;
    /**
     * This is a boxed Long, so a missing or JSON null attendance_in_id stays null. The other
     * numeric fields are primitives and fall back to 0.
     */
    @Json(name = "attendance_in_id")
    private Long attendanceInId;
    @Json(name = "transaction_code")
    private String transactionCode;
    /**
     * This is an int flag rather than a boolean, so Moshi only decodes a JSON number here and
     * fails on true or false.
     */
    @Json(name = "is_required_answered")
    private int isRequiredAnswered = 0;
    /**
     * The all-field constructor has no isFinalized parameter, so the value stays 0 until
     * setIsFinalized or decoding changes it.
     */
    @Json(name = "is_finalized")
    private int isFinalized = 0;
    @Json(name = "status")
    private int status;
    @Json(name = "version")
    private int version;
    @Json(name = "approved_by")
    private String approvedBy;
    @Json(name = "approval_remarks")
    private String approvalRemarks;
    @Json(name = "approved_date")
    private String approvedDate;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "posted_date")
    private String postedDate;
    @Json(name = "new_entry")
    private int newEntry;
    @Json(name = "for_sending")
    private int forSending;

    /**
     * areContentsTheSame leaves out transactionCode, version, attendanceInId, the approval fields,
     * modifiedDate and postedDate. Two instances that differ only in those fields still make it
     * return true.
     */
    public static final DiffUtil.ItemCallback<FormSubmission> DIFF_CALLBACK = new DiffUtil.ItemCallback<FormSubmission> () {
        // The seven numeric fields are compared with == first, then createdDate, then id. The &&
        // chain stops at the first mismatch.
        @Override
        public boolean areContentsTheSame(FormSubmission formSubmission1, FormSubmission formSubmission2) {
            // createdDate may be null on either side. Two null createdDates count as equal, and a
            // null against a non-null value only makes the result false.
            return formSubmission1.getStatus() == formSubmission2.getStatus() &&
                    formSubmission1.getHostId() == formSubmission2.getHostId() &&
                    formSubmission1.getFormId() == formSubmission2.getFormId() &&
                    formSubmission1.getForSending() == formSubmission2.getForSending() &&
                    formSubmission1.getNewEntry() == formSubmission2.getNewEntry() &&
                    formSubmission1.getIsFinalized() == formSubmission2.getIsFinalized() &&
                    formSubmission1.getIsRequiredAnswered() == formSubmission2.getIsRequiredAnswered() &&
                    TextUtils.equals(formSubmission1.getCreatedDate(), formSubmission2.getCreatedDate()) &&
                    formSubmission1.getId() == formSubmission2.getId();
        }

        // areItemsTheSame compares ids only. Two instances that both still hold the default id 0 count as
        // matching here.
        @Override
        public boolean areItemsTheSame(FormSubmission formSubmission1, FormSubmission formSubmission2) {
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

    /**
     * After setId, areItemsTheSame matches this record only against records carrying the same id.
     */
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

    /**
     * Returns the boxed value, which can be null. Assigning it straight to a long unboxes it and
     * throws NullPointerException.
     */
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

    /**
     * Moshi's reflective adapter calls this no-arg constructor, so the field initializers above
     * supply the defaults for keys missing from the JSON.
     */
    public FormSubmission() {
    }

    // approvalRemarks, approvedDate and postedDate are accepted but always start out null
    public FormSubmission(long hostId, long formId, Long attendanceInId,
                          String transactionCode, int isRequiredAnswered,
                          int status, int version, String approvedBy, String approvalRemarks,
                          String approvedDate, String createdDate, String modifiedDate,
                          String postedDate, int newEntry, int forSending) {
        // No parameter sets id or isFinalized, so a record built this way keeps both at 0 until
        // their setters run.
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
