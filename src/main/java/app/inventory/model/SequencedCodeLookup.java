/*
 * Has the shape of a plain code lookup, with id, code, short and long name and active flag, plus
 * an int sequence. All of these sit on top of the shared audit fields and are filled by Gson or
 * the constructor.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class SequencedCodeLookup extends AuditedEntity{
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("long_name")
    private String longName;
    /**
     * A plain int, so a missing sequence key parses as 0, and this class applies no ordering
     * itself.
     */
    @SerializedName("sequence")
    private int sequence;
    /**
     * An int, so the JSON value is kept as it is, with no check for 0 or 1.
     */
    @SerializedName("is_active")
    private int isActive;

    public SequencedCodeLookup() {
    }

    /**
     * Sets only this class's fields, so the inherited audit values stay null or 0.
     */
    public SequencedCodeLookup(long id, String code, String shortName, String longName, int sequence, int isActive) {
        this.id = id;
        this.code = code;
        this.shortName = shortName;
        this.longName = longName;
        this.sequence = sequence;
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

    public int getSequence() {
        return sequence;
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

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
