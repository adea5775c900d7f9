package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Daily sell-out total of an owner (sellout_transaction_daily).
 */
public class DailySellout {
    @SerializedName("id")
    private long id;

    @SerializedName("owner_id")
    private long ownerId;

    @SerializedName("transaction_date")
    private String transactionDate;

    @SerializedName("total")
    private double total;

    @SerializedName("status")
    private int status;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_datetime")
    private String modifiedDateTime;

    @SerializedName("module_id")
    private int moduleId;

    @SerializedName("version")
    private long version;

    public DailySellout() {
    }

    public DailySellout(long id, long ownerId, String transactionDate, double total, int status, String modifiedBy, String modifiedDateTime, int moduleId, long version) {
        this.id = id;
        this.ownerId = ownerId;
        this.transactionDate = transactionDate;
        this.total = total;
        this.status = status;
        this.modifiedBy = modifiedBy;
        this.modifiedDateTime = modifiedDateTime;
        this.moduleId = moduleId;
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

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
