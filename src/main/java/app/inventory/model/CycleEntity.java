package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sell-out transaction type (sellout_txn_type): code and description.
 */
public class CycleEntity {
    @SerializedName("id")
    private long id;

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    @SerializedName("is_active")
    private int isActive;

    @SerializedName("version")
    private long version;

    public CycleEntity() {
    }

    public CycleEntity(long id, String code, String description, int isActive, long version) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.isActive = isActive;
        this.version = version;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}
