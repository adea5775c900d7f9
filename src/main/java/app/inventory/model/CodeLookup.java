/*
 * Carries one lookup record with an id, code, short and long name and active flag, on top of the
 * shared audit fields, and Gson fills it through the no-argument constructor from the snake_case
 * keys.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class CodeLookup extends AuditedEntity {
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("long_name")
    private String longName;
    /**
     * An int rather than a boolean, so whatever number the JSON holds is kept unchanged.
     */
    @SerializedName("is_active")
    private int isActive;

    public CodeLookup() {
    }

    /**
     * Sets only this class's own fields, so the inherited audit values stay null or 0.
     */
    public CodeLookup(long id, String code, String shortName, String longName, int isActive) {
        this.id = id;
        this.code = code;
        this.shortName = shortName;
        this.longName = longName;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
