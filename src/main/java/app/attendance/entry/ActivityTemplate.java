/*
 * Holds one activity template record that Moshi builds from JSON, with @Json names mapping
 * snake_case keys such as has_contacts or min_picture_count onto camelCase fields. It has no
 * logic. Every getter returns its field unchanged and every setter overwrites it, so callers must
 * check any counts, sizes or dates against one another. Flags and statuses are plain ints and
 * dates are strings. The single-select, multi-select and numeric groups each pair a status with a
 * label.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

/**
 * No constructor is declared, so the implicit no-argument one is used and a fresh instance has 0
 * in every number and null in every String and in the Integer field until a setter or decoder
 * fills it.
 */
public class ActivityTemplate {

    @Json(name = "id")
    private long id;
    @Json(name = "code")
    private String activityCode;
    @Json(name = "name")
    private String activityName;
    /**
     * The has_, is_required and status values are ints, not booleans, so these keys are expected
     * as JSON numbers; a JSON true or false does not fit an int field.
     */
    @Json(name = "has_contacts")
    private int hasContacts;
    @Json(name = "has_remarks")
    private int hasRemarks;
    @Json(name = "has_pictures")
    private int hasPictures;
    @Json(name = "has_files")
    private int hasFiles;
    @Json(name = "is_required")
    private int isRequired;
    /**
     * The minimum and maximum counts are stored separately, and nothing here compares one with the
     * other.
     */
    @Json(name = "min_picture_count")
    private int minPictureCount;
    @Json(name = "max_picture_count")
    private int maxPictureCount;
    @Json(name = "min_file_count")
    private int minFileCount;
    @Json(name = "max_file_count")
    private int maxFileCount;
    /**
     * Kept as one String under the key file_type, so any list format inside it is parsed wherever
     * the value is read.
     */
    @Json(name = "file_type")
    private String fileTypes;
    /**
     * Sizes are longs, so values above Integer.MAX_VALUE (about 2.1 billion) fit without overflow.
     */
    @Json(name = "max_file_size")
    private long maxFileSize;
    @Json(name = "file_total_size")
    private long fileTotalSize;
    /**
     * Dates stay as raw strings and are never parsed here, so their format and time zone are
     * whatever the JSON supplies.
     */
    @Json(name = "start_date")
    private String startDate;
    @Json(name = "end_date")
    private String endDate;
    /**
     * A bare long id that this class never resolves to another object.
     */
    @Json(name = "frequency_id")
    private long frequencyId;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    /**
     * A plain int; this class does not sort or compare anything by it.
     */
    @Json(name = "order")
    private int order;
    /**
     * The initializers of 0 and null in this group match Java's own defaults, so they change
     * nothing at construction and only make the starting values explicit.
     */
    @Json(name = "single_select_status")
    private int singleSelectStatus = 0;
    @Json(name = "single_select_label")
    private String singleSelectLabel = null;
    /**
     * Each select group carries its choices as one String, not a list, so splitting them happens
     * outside this class.
     */
    @Json(name = "single_select_choices")
    private String singleSelectChoices = null;
    /**
     * A boxed Integer, unlike the int status fields, so null (no value) stays distinct from 0.
     */
    @Json(name = "single_select_final_status")
    private Integer singleSelectFinalStatus = null;
    @Json(name = "multi_select_status")
    private int multiSelectStatus = 0;
    @Json(name = "multi_select_label")
    private String multiSelectLabel = null;
    @Json(name = "multi_select_choices")
    private String multiSelectChoices = null;
    @Json(name = "numeric_status")
    private int numericStatus = 0;
    @Json(name = "numeric_label")
    private String numericLabel = null;

    /**
     * Returns null when nothing was set; unboxing that into an int throws NullPointerException.
     */
    public Integer getSingleSelectFinalStatus() {
        return singleSelectFinalStatus;
    }

    public String getSingleSelectLabel() {
        return singleSelectLabel;
    }

    public int getSingleSelectStatus() {
        return singleSelectStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public void setFileTypes(String fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setFrequencyId(long frequencyId) {
        this.frequencyId = frequencyId;
    }

    public void setHasContacts(int hasContacts) {
        this.hasContacts = hasContacts;
    }

    public void setHasFiles(int hasFiles) {
        this.hasFiles = hasFiles;
    }

    public void setHasPictures(int hasPictures) {
        this.hasPictures = hasPictures;
    }

    public void setHasRemarks(int hasRemarks) {
        this.hasRemarks = hasRemarks;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        this.maxPictureCount = maxPictureCount;
    }

    public void setMinFileCount(int minFileCount) {
        this.minFileCount = minFileCount;
    }

    public void setMinPictureCount(int minPictureCount) {
        this.minPictureCount = minPictureCount;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setMultiSelectChoices(String multiSelectChoices) {
        this.multiSelectChoices = multiSelectChoices;
    }

    public void setMultiSelectLabel(String multiSelectLabel) {
        this.multiSelectLabel = multiSelectLabel;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setMultiSelectStatus(int multiSelectStatus) {
        this.multiSelectStatus = multiSelectStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setNumericLabel(String numericLabel) {
        this.numericLabel = numericLabel;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setNumericStatus(int numericStatus) {
        this.numericStatus = numericStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    public void setSingleSelectChoices(String singleSelectChoices) {
        this.singleSelectChoices = singleSelectChoices;
    }

    public String getFileTypes() {
        return fileTypes;
    }

    public void setSingleSelectFinalStatus(Integer singleSelectFinalStatus) {
        this.singleSelectFinalStatus = singleSelectFinalStatus;
    }

    public long getFrequencyId() {
        return frequencyId;
    }

    public void setSingleSelectLabel(String singleSelectLabel) {
        this.singleSelectLabel = singleSelectLabel;
    }

    public int getHasContacts() {
        return hasContacts;
    }

    public void setSingleSelectStatus(int singleSelectStatus) {
        this.singleSelectStatus = singleSelectStatus;
    }

    public int getHasFiles() {
        return hasFiles;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getHasPictures() {
        return hasPictures;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasRemarks() {
        return hasRemarks;
    }

    public long getId() {
        return id;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxPictureCount() {
        return maxPictureCount;
    }

    public int getMinFileCount() {
        return minFileCount;
    }

    public int getMinPictureCount() {
        return minPictureCount;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getMultiSelectChoices() {
        return multiSelectChoices;
    }

    public String getMultiSelectLabel() {
        return multiSelectLabel;
    }

    public int getMultiSelectStatus() {
        return multiSelectStatus;
    }

    public String getNumericLabel() {
        return numericLabel;
    }

    public int getNumericStatus() {
        return numericStatus;
    }

    public int getOrder() {
        return order;
    }

    public String getSingleSelectChoices() {
        return singleSelectChoices;
    }
}
