/*
 * Holds one configuration entry that Gson maps from snake_case JSON keys into public fields. The
 * empty constructor lets Gson create an instance before it fills those fields.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ConfigValue extends AuditedEntity {
    @SerializedName("id")
    public long id;

    @SerializedName("code")
    public String code;

    @SerializedName("type_id")
    public long typeId;
    @SerializedName("value")
    public String value;

    /**
     * Kept as a long, while the other models here hold their active flag as an int.
     */
    @SerializedName("is_active")
    public long isActive;

    public ConfigValue(long id, String code, long typeId, String value, long isActive) {
        this.id = id;
        this.code = code;
        this.typeId = typeId;
        this.value = value;
        this.isActive = isActive;
    }
    public ConfigValue(){}
}
