/*
 * Describes a dated schedule for one item and owner, with the four int flags for_inventory,
 * for_osa, for_near_expiry and for_sos plus an active flag. Start and end dates are kept as raw
 * strings, so any parsing, range check or comparison with the current date happens outside this
 * class. The setters and getters only copy values, and nothing here checks that the start date
 * comes before the end date.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ItemFlagSchedule extends AuditedEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("owner_id")
    private long ownerId;

    /**
     * Kept as text exactly as received, with no format enforced here.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    /**
     * Each flag is an int taken straight from JSON, and an absent key leaves it at 0.
     */
    @SerializedName("for_inventory")
    private int forInventory;
    @SerializedName("for_osa")
    private int forOsa;
    @SerializedName("for_near_expiry")
    private int forNearExpiry;
    @SerializedName("for_sos")
    private int forSos;

    @SerializedName("is_active")
    private int isActive;

    public void setForSos(int forSos) {
        this.forSos = forSos;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getForInventory() {
        return forInventory;
    }

    public int getForNearExpiry() {
        return forNearExpiry;
    }

    public int getForOsa() {
        return forOsa;
    }

    public int getForSos() {
        return forSos;
    }

    public long getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public long getItemId() {
        return itemId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setForInventory(int forInventory) {
        this.forInventory = forInventory;
    }

    public void setForNearExpiry(int forNearExpiry) {
        this.forNearExpiry = forNearExpiry;
    }

    public void setForOsa(int forOsa) {
        this.forOsa = forOsa;
    }


}
