/*
 * Holds one formula record as Gson reads it: an id, a type id, a term type id and an int behavior,
 * all stored as given with no validation. Unlike most models here it does not extend
 * AuditedEntity, so it carries no audit fields.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class InventoryTypeFormula {

    @SerializedName("id")
    private long id;

    @SerializedName("term_type_id")
    private long termTypeId;

    @SerializedName("type_id")
    private long typeId;

    @SerializedName("behavior")
    private int behavior;

    public int getBehavior() {
        return behavior;
    }

    public long getId() {
        return id;
    }

    public long getTermTypeId() {
        return termTypeId;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTermTypeId(long termTypeId) {
        this.termTypeId = termTypeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
