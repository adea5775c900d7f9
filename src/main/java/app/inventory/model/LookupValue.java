/*
 * Carries a code and its value with an id and active flag. It has no setters, so after
 * construction its fields change only through Gson's reflective writes.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class LookupValue extends AuditedEntity{
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("value")
    private String value;
    @SerializedName("is_active")
    private int isActive;

    public LookupValue() {
    }

    /**
     * Leaves the inherited audit fields at null and 0.
     */
    public LookupValue(long id, String code, String value, int isActive) {
        this.id = id;
        this.code = code;
        this.value = value;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getIsActive() {
        return isActive;
    }
}
