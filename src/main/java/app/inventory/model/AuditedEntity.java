/*
 * Holds the audit and bookkeeping columns that the model classes extend: who last modified a
 * record and when, module, status and version, each mapped by Gson to a snake_case JSON key.
 * Subclasses reach these private fields only through the accessors below. The one transient flag
 * holds selection state that never goes into JSON.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class AuditedEntity {
    @SerializedName("modified_by")
    private String modifiedBy;
    @SerializedName("modified_datetime")
    private String modifiedDateTime;
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("status")
    private int status;
    @SerializedName("version")
    private long version;
    /**
     * Transient, so Gson neither writes nor reads it, and it is false after parsing.
     */
    private transient boolean isSelected = false;

    public AuditedEntity() { }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getStatus() {
        return status;
    }

    public long getVersion() {
        return version;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
