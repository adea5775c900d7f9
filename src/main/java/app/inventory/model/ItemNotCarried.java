/*
 * Records whether one item is marked as not carried for a given user and owner, together with
 * device-side modified-by and timestamp strings, in a form Gson maps to snake_case JSON. The
 * filling constructor takes no id, so id stays null until setId is called or Gson fills it. That
 * constructor also stores its audit values in the inherited AuditedEntity fields.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class ItemNotCarried extends AuditedEntity {

    /**
     * Boxed Long, so it can be null, unlike the primitive item and owner ids, which default to 0.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("is_not_carried")
    private long isNotCarried;
    @SerializedName("owner_id")
    private long ownerId;
    @SerializedName("device_modified_by")
    private String deviceModifiedBy;
    @SerializedName("device_modified_datetime")
    private String deviceModifiedDatetime;
    @SerializedName("device_created_datetime")
    private String deviceCreatedDatetime;

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceCreatedDatetime() {
        return deviceCreatedDatetime;
    }

    public String getDeviceModifiedBy() {
        return deviceModifiedBy;
    }

    public String getDeviceModifiedDatetime() {
        return deviceModifiedDatetime;
    }

    public Long getId() {
        return id;
    }

    public long getIsNotCarried() {
        return isNotCarried;
    }

    public long getItemId() {
        return itemId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setDeviceCreatedDatetime(String deviceCreatedDatetime) {
        this.deviceCreatedDatetime = deviceCreatedDatetime;
    }

    public void setDeviceModifiedBy(String deviceModifiedBy) {
        this.deviceModifiedBy = deviceModifiedBy;
    }

    public void setDeviceModifiedDatetime(String deviceModifiedDatetime) {
        this.deviceModifiedDatetime = deviceModifiedDatetime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNotCarried(long isNotCarried) {
        this.isNotCarried = isNotCarried;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * The createdBy argument is stored through the inherited setModifiedBy, and moduleId and
     * status also go through inherited setters; this class has no created-by field of its own.
     */
    public ItemNotCarried(Long userId, long itemId, long isNotCarried, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String createdBy, int moduleId, int status) {
        this.userId = userId;
        this.itemId = itemId;
        this.isNotCarried = isNotCarried;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.setModifiedBy(createdBy);
        this.setModuleId(moduleId);
        this.setStatus(status);
    }

    /**
     * Empty constructor for Gson, which leaves every field at its default until the JSON values
     * are applied.
     */
    public ItemNotCarried() {
    }
}
