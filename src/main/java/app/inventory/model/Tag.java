package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Item tag (tags). The constructor sets id, name and is_active; the other columns are set
 * afterwards.
 */
public class Tag {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("is_active")
    private int isActive;

    @SerializedName("sequence")
    private int sequence;

    @SerializedName("version")
    private long version;

    @SerializedName("module_id")
    private int moduleId;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_datetime")
    private String modifiedDatetime;

    @SerializedName("status")
    private int status;

    public Tag() {
    }

    public Tag(long id, String name, int isActive) {
        this.id = id;
        this.name = name;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDatetime() {
        return modifiedDatetime;
    }

    public void setModifiedDatetime(String modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
