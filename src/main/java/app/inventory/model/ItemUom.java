/*
 * Pairs an item with a unit of measure, with public active and default flags mapped by Gson.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ItemUom extends AuditedEntity {
    @SerializedName("id")
    public long id;
    @SerializedName("item_id")
    public long itemId;
    @SerializedName("uom_id")
    public long uomId;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("is_default")
    public int isDefault;

    /**
     * The default flag is not a parameter, so it stays 0 unless it is set afterwards.
     */
    public ItemUom(long id, long itemId, long uomId, int isActive) {
        this.id = id;
        this.itemId = itemId;
        this.uomId = uomId;
        this.isActive = isActive;
    }
    public ItemUom() {
    }
}
