package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Mapping of a module to an owner (module_owner_mapping).
 */
public class ModuleOwnerMapping {
    @SerializedName("id")
    private long id;

    @SerializedName("module_id")
    private long moduleId;

    @SerializedName("owner_id")
    private long ownerId;

    @SerializedName("version")
    private long version;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_datetime")
    private String modifiedDatetime;

    @SerializedName("is_active")
    private int isActive;

    @SerializedName("is_new")
    private int isNew;

    public ModuleOwnerMapping() {
    }

    public ModuleOwnerMapping(long id, long moduleId, long ownerId, long version, String modifiedBy, String modifiedDatetime, int isActive, int isNew) {
        this.id = id;
        this.moduleId = moduleId;
        this.ownerId = ownerId;
        this.version = version;
        this.modifiedBy = modifiedBy;
        this.modifiedDatetime = modifiedDatetime;
        this.isActive = isActive;
        this.isNew = isNew;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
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

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
