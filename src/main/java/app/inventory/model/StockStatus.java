package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a stock status entry extending AuditedEntity: an id, a reason held as a long, an
 * integer stock_status code, a description and an integer is_active flag, each with a plain getter
 * and setter.
 */
public class StockStatus extends AuditedEntity {
    @SerializedName("id")
    private long id;

    @SerializedName("reason")
    private long reason;

    /**
     * stock_status is an int while reason is a long; Gson fills both from JSON numbers and leaves
     * 0 when a key is absent.
     */
    @SerializedName("stock_status")
    private int stockStatus;

    @SerializedName("description")
    private String description;

    @SerializedName("is_active")
    private int isActive;

    public String getDescription() {
        return this.description;
    }

    public long getId() {
        return this.id;
    }

    public int getIsActive() {
        return this.isActive;
    }

    public long getReason() {
        return this.reason;
    }

    public int getStockStatus() {
        return this.stockStatus;
    }

    public void setDescription(String description) {
        this.description = description;
        return;
    }

    public void setId(long id) {
        this.id = id;
        return;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
        return;
    }

    public void setReason(long reason) {
        this.reason = reason;
        return;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
        return;
    }
}
