package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inventory module row (module): code and name.
 */
public class HeaderEntity {
    @SerializedName("id")
    private long id;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("is_active")
    private int isActive;

    @SerializedName("version")
    private long version;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_datetime")
    private String modifiedDatetime;

    public HeaderEntity() {
    }

    public HeaderEntity(long id, String code, String name, int isActive, long version, String modifiedBy, String modifiedDatetime) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.isActive = isActive;
        this.version = version;
        this.modifiedBy = modifiedBy;
        this.modifiedDatetime = modifiedDatetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
