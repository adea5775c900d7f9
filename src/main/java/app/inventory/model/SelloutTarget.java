package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Monthly sell-out target of an owner (sellout_target).
 */
public class SelloutTarget {
    @SerializedName("id")
    private long id;

    @SerializedName("owner_id")
    private long ownerId;

    @SerializedName("year")
    private int year;

    @SerializedName("month")
    private int month;

    @SerializedName("sellout_target")
    private double selloutTarget;

    @SerializedName("status")
    private int status;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("modified_datetime")
    private String modifiedDatetime;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("version")
    private long version;

    public SelloutTarget() {
    }

    public SelloutTarget(long id, long ownerId, int year, int month, double selloutTarget, int status, String createdDate, String modifiedDatetime, String modifiedBy, long version) {
        this.id = id;
        this.ownerId = ownerId;
        this.year = year;
        this.month = month;
        this.selloutTarget = selloutTarget;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDatetime = modifiedDatetime;
        this.modifiedBy = modifiedBy;
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getSelloutTarget() {
        return selloutTarget;
    }

    public void setSelloutTarget(double selloutTarget) {
        this.selloutTarget = selloutTarget;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDatetime() {
        return modifiedDatetime;
    }

    public void setModifiedDatetime(String modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
