/*
 * Holds a rule with a description, start and end dates as strings, four int flags and an active
 * flag, mapped from snake_case JSON keys by Gson. toString returns the description, so anything
 * that prints the object through toString shows that text.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ShelfRule extends AuditedEntity {
    @SerializedName("id")
    private long id;
    @SerializedName("description")
    private String description;
    /**
     * The dates stay raw strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    /**
     * The flags are ints kept as received, with no check for 0 or 1.
     */
    @SerializedName("for_sos")
    private int forSos;
    @SerializedName("for_osa")
    private int forOsa;
    @SerializedName("for_near_expiry")
    private int forNearExpiry;
    @SerializedName("for_inventory")
    private int forInventory;
    @SerializedName("is_active")
    private int isActive;

    public ShelfRule() {
    }

    /**
     * Makes start and end the same and marks the rule active with 1, so ShelfRule(3, d) has both
     * dates equal to d.
     */
    public ShelfRule(long id, String startDate) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = startDate;
        this.isActive = 1;
    }

    /**
     * Leaves id at 0 and description null, so toString on such a rule returns null.
     */
    public ShelfRule(String startDate, String endDate, int isActive) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getForSos() {
        return forSos;
    }

    public int getForOsa() {
        return forOsa;
    }

    public int getForNearExpiry() {
        return forNearExpiry;
    }

    public int getForInventory() {
        return forInventory;
    }

    public int getIsActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return this.description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForSos(int forSos) {
        this.forSos = forSos;
    }

    public void setForOsa(int forOsa) {
        this.forOsa = forOsa;
    }

    public void setForNearExpiry(int forNearExpiry) {
        this.forNearExpiry = forNearExpiry;
    }

    public void setForInventory(int forInventory) {
        this.forInventory = forInventory;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
