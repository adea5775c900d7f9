/*
 * Carries the fields of an inventory type as Gson maps them from JSON, through plain getters and
 * setters with no logic. The editable, visible, computed, module and active flags are kept as ints
 * exactly as received, with no conversion to boolean. The carry-over link is a nullable Long, so a
 * missing reference stays null instead of becoming 0.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class InventoryTypeBase extends AuditedEntity {

    @SerializedName("id")
    private long id;

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    @SerializedName("is_editable")
    private int isEditable;

    @SerializedName("is_visible")
    private int isVisible;

    /**
     * Nullable: an absent or null carryover_from_id leaves it null, while the primitive id falls
     * back to 0.
     */
    @SerializedName("carryover_from_id")
    private Long carryoverFromId;

    @SerializedName("is_computed")
    private int isComputed;
    @SerializedName("has_module")
    private int hasModule;

    @SerializedName("is_active")
    private int isActive;

    /**
     * Has no SerializedName, so under Gson's default settings it is read and written under its
     * Java field name rather than a snake_case key.
     */
    private boolean isDisplay;

    public void setHasModule(int hasModule) {
        this.hasModule = hasModule;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsComputed(int isComputed) {
        this.isComputed = isComputed;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public Long getCarryoverFromId() {
        return carryoverFromId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getHasModule() {
        return hasModule;
    }

    public long getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsComputed() {
        return isComputed;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setCarryoverFromId(Long carryoverFromId) {
        this.carryoverFromId = carryoverFromId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }
}
