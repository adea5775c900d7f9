/*
 * Holds a record tying an item and an owner to an effectivity date, four int flags and an active
 * flag, mapped from snake_case JSON keys by Gson. It declares no constructor, so instances come
 * from the implicit no-argument one and are filled by Gson or through the setters.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ItemShelfRule extends AuditedEntity {
    @SerializedName("id")
    private long id;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("owner_id")
    private long ownerId;
    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    @SerializedName("effectivity_date")
    private String effectivityDate;
    /**
     * These flags are ints, not booleans, so any number in the JSON is kept unchanged, and nothing
     * here limits them to 0 or 1.
     */
    @SerializedName("for_sos")
    private int forSos;
    @SerializedName("for_osa")
    private int forOsa;
    @SerializedName("for_near_expiry")
    private int forNearExpiry;
    @SerializedName("for_inventory")
    private int forInventory;
    /**
     * A missing is_active key leaves it at 0, the primitive default.
     */
    @SerializedName("is_active")
    private int isActive;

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

    public String getEffectivityDate() {
        return effectivityDate;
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

    public void setEffectivityDate(String effectivityDate) {
        this.effectivityDate = effectivityDate;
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

    public void setForSos(int forSos) {
        this.forSos = forSos;
    }
}
