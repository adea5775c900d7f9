/*
 * Holds one unit conversion record for an item: a from-unit id, a to-unit id, a double value and
 * an active flag, mapped by Gson. No arithmetic happens here; code that uses the record reads the
 * value and applies it.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class UomConversion  extends AuditedEntity {
    @SerializedName("id")
    private long  id = 0;
    @SerializedName("item_id")
    private long  itemId = 0;
    @SerializedName("from_uom_id")
    private long fromUomId;
    @SerializedName("to_uom_id")
    private long toUomId;
    /**
     * Stored as a primitive double, so a missing value key reads as 0.0.
     */
    @SerializedName("value")
    private double value;
    @SerializedName("is_active")
    private int isActive;

    public long getFromUomId() {
        return fromUomId;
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

    public long getToUomId() {
        return toUomId;
    }

    public double getValue() {
        return value;
    }

    public void setFromUomId(long fromUomId) {
        this.fromUomId = fromUomId;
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

    public void setToUomId(long toUomId) {
        this.toUomId = toUomId;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
