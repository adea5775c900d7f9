/*
 * Links one item to one tag with an active flag, as Gson reads it from JSON. The class has only
 * getters, so its values cannot change after construction.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ItemTag extends AuditedEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("tag_id")
    private long tagId;
    @SerializedName("is_active")
    private int isActive;

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public long getTagId() {
        return tagId;
    }

    public int getIsActive() {
        return isActive;
    }

    public ItemTag(long id, long itemId, long tagId, int isActive) {
        this.id = id;
        this.itemId = itemId;
        this.tagId = tagId;
        this.isActive = isActive;
    }

    /**
     * Lets Gson create the object and then set the private fields directly.
     */
    public ItemTag() {
    }
}
