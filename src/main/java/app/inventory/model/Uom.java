/*
 * Holds a unit of measure with long and short names and an active flag; only getters exist, so the
 * values cannot change after construction.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class Uom extends AuditedEntity {
    @SerializedName("id")
    private long id;

    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("is_active")
    private int isActive;

    public long getId() {
        return id;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getIsActive() {
        return isActive;
    }
    /**
     * Returns only the short name, so string concatenation or any display that calls toString
     * shows just that.
     */
    @Override
    public String toString() {
        return shortName;
    }

    public Uom(long id, String longName, String shortName, int isActive) {
        this.id = id;
        this.longName = longName;
        this.shortName = shortName;
        this.isActive = isActive;
    }
    public Uom(){}
}
