/*
 * Models one inventory transaction header: its id, type, reference number, date, owner,
 * device-side audit stamps, start and end positions and message-read state, mapped to JSON by
 * Gson. A static DiffUtil callback decides whether two instances are the same transaction and
 * whether their compared fields changed. One constructor builds an instance with no id, end
 * position or read flag, and another sets every persisted column. getTypeId, getDate and their
 * setters are second names for the type and date fields.
 */
package app.inventory.model;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class InventoryTransaction extends AuditedEntity {

    /**
     * Lists are diffed in two steps: areItemsTheSame matches rows by id, and DiffUtil calls
     * areContentsTheSame only for pairs that matched, to decide whether the row must be rebound.
     */
    public static final DiffUtil.ItemCallback<InventoryTransaction> DIFF_CALLBACK = new DiffUtil.ItemCallback<InventoryTransaction>() {

        // Calls equals on the first argument's id, so that id must be non-null, while a null id on
        // the second argument just gives false. Two transactions that both have id 7 count as one
        // item even if every other field differs.
        @Override
        public boolean areItemsTheSame(InventoryTransaction inventoryTransaction, InventoryTransaction newInventoryTransaction) {
            // The same transaction when the IDs match
            return inventoryTransaction.getId().equals(newInventoryTransaction.getId());
        }

        // Checks seventeen fields with Objects.equals, which accepts nulls on either side and
        // boxes the primitive type, owner, status and module values. userId, cycleId,
        // deviceVersion, deviceCreatedDatetime, updatedBy, messageRead, createdBy,
        // modifiedDateTime and version are not compared, so a change to them alone leaves the row
        // counted as unchanged.
        @Override
        public boolean areContentsTheSame(InventoryTransaction inventoryTransaction, InventoryTransaction newInventoryTransaction) {
            // Coordinates compare by exact Double.equals, so a latitude of 14.5 against 14.5000001
            // makes the contents differ, while two nulls match.
            return Objects.equals(inventoryTransaction.getId(), newInventoryTransaction.getId()) &&
                    Objects.equals(inventoryTransaction.getInventoryTypeId(), newInventoryTransaction.getInventoryTypeId()) &&
                    Objects.equals(inventoryTransaction.getReferenceNumber(), newInventoryTransaction.getReferenceNumber()) &&
                    Objects.equals(inventoryTransaction.getTransactionDate(), newInventoryTransaction.getTransactionDate()) &&
                    Objects.equals(inventoryTransaction.getOwnerId(), newInventoryTransaction.getOwnerId()) &&
                    Objects.equals(inventoryTransaction.getDeviceModifiedBy(), newInventoryTransaction.getDeviceModifiedBy()) &&
                    Objects.equals(inventoryTransaction.getDeviceModifiedDatetime(), newInventoryTransaction.getDeviceModifiedDatetime()) &&
                    Objects.equals(inventoryTransaction.getStatus(), newInventoryTransaction.getStatus()) &&
                    Objects.equals(inventoryTransaction.getModuleId(), newInventoryTransaction.getModuleId()) &&
                    Objects.equals(inventoryTransaction.getModifiedBy(), newInventoryTransaction.getModifiedBy()) &&
                    Objects.equals(inventoryTransaction.getStartLocation(), newInventoryTransaction.getStartLocation()) &&
                    Objects.equals(inventoryTransaction.getStartLatitude(), newInventoryTransaction.getStartLatitude()) &&
                    Objects.equals(inventoryTransaction.getStartLongitude(), newInventoryTransaction.getStartLongitude()) &&
                    Objects.equals(inventoryTransaction.getEndLatitude(), newInventoryTransaction.getEndLatitude()) &&
                    Objects.equals(inventoryTransaction.getEndLocation(), newInventoryTransaction.getEndLocation()) &&
                    Objects.equals(inventoryTransaction.getEndLongitude(), newInventoryTransaction.getEndLongitude()) &&
                    Objects.equals(inventoryTransaction.getMessageReadDatetime(), newInventoryTransaction.getMessageReadDatetime());
        }
    };

    /**
     * Boxed, so it can be null, and the constructor without an id parameter leaves it null.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("user_id")
    private Long userId;
    /**
     * The JSON key type_id maps to inventoryTypeId, which getTypeId and setTypeId also reach.
     */
    @SerializedName("type_id")
    private long inventoryTypeId;
    @SerializedName("reference_number")
    private String referenceNumber;
    /**
     * The JSON key date maps to transactionDate, which getDate and setDate also reach. It is kept
     * as the raw string, with no parsing here.
     */
    @SerializedName("date")
    private String transactionDate;
    /**
     * Boxed, so it can be null, and areContentsTheSame ignores it.
     */
    @SerializedName("cycle_id")
    private Long cycleId;
    /**
     * A primitive long, so a missing owner_id parses as 0 rather than null.
     */
    @SerializedName("owner_id")
    private long ownerId;
    @SerializedName("device_modified_by")
    private String deviceModifiedBy;
    @SerializedName("device_modified_datetime")
    private String deviceModifiedDatetime;
    @SerializedName("device_created_datetime")
    private String deviceCreatedDatetime;
    /**
     * This is separate from the inherited version field: both constructors set this one and leave
     * that one at 0.
     */
    @SerializedName("device_version")
    private long deviceVersion;
    @SerializedName("start_location")
    private String startLocation;
    /**
     * The coordinates are boxed Doubles, so a missing JSON value stays null rather than becoming
     * 0.0.
     */
    @SerializedName("start_latitude")
    private Double startLatitude;
    @SerializedName("start_longitude")
    private Double startLongitude;
    @SerializedName("end_location")
    private String endLocation;
    @SerializedName("end_latitude")
    private Double endLatitude;
    @SerializedName("end_longitude")
    private Double endLongitude;
    @SerializedName("updated_by")
    private String updatedBy;
    /**
     * A boxed Integer, so a missing read state stays null, and the shorter constructor never sets
     * it.
     */
    @SerializedName("message_read")
    private Integer messageRead;
    @SerializedName("message_read_datetime")
    private String messageReadDatetime;
    @SerializedName("created_by")
    private String createdBy;
    /**
     * Transient, so Gson skips it and it stays 0 after parsing.
     */
    private transient int items = 0;

    /**
     * Gson uses this no-argument constructor when parsing, so field initializers such as items = 0
     * take effect.
     */
    public InventoryTransaction() {
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCycleId(Long cycleId) {
        this.cycleId = cycleId;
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

    public void setDeviceVersion(long deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInventoryTypeId(long typeId) {
        this.inventoryTypeId = typeId;
    }

    public void setMessageRead(Integer messageRead) {
        this.messageRead = messageRead;
    }

    public void setMessageReadDatetime(String messageReadDatetime) {
        this.messageReadDatetime = messageReadDatetime;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Long getCycleId() {
        return cycleId;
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

    public long getDeviceVersion() {
        return deviceVersion;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public Long getId() {
        return id;
    }

    public long getInventoryTypeId() {
        return inventoryTypeId;
    }

    public Integer getMessageRead() {
        return messageRead;
    }

    public String getMessageReadDatetime() {
        return messageReadDatetime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    /**
     * Builds a transaction without an id. The id, modifiedDateTime, end location and coordinates
     * and messageRead stay null, and status stays 0.
     */
    public InventoryTransaction(Long userId, long typeId, String referenceNumber, String transactionDate, Long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, long deviceVersion, String modifiedBy, int moduleId, String startLocation, Double startLatitude, Double startLongitude, String updatedBy, String messageReadDatetime, String createdBy) {
        this.userId = userId;
        this.inventoryTypeId = typeId;
        this.referenceNumber = referenceNumber;
        // The transaction date and message read time are taken from the passed values
        this.transactionDate = transactionDate;
        this.cycleId = cycleId;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.deviceVersion = deviceVersion;
        // The inherited fields are private to AuditedEntity, so they are set through its setters.
        setModifiedBy(modifiedBy);
        setModuleId(moduleId);
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.updatedBy = updatedBy;
        this.messageReadDatetime = messageReadDatetime;
        this.createdBy = createdBy;
    }

    /**
     * Sets every persisted field of this class plus the inherited modifiedBy, modifiedDateTime,
     * moduleId and status. The inherited version is not a parameter and stays 0, and the selection
     * flag stays false.
     */
    public InventoryTransaction(Long id, Long userId, long typeId, String referenceNumber, String transactionDate, Long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, long deviceVersion, String modifiedBy, String modifiedDateTime, int moduleId, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy) {
        this.id = id;
        this.userId = userId;
        this.inventoryTypeId = typeId;
        this.referenceNumber = referenceNumber;
        this.transactionDate = transactionDate;
        this.cycleId = cycleId;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.deviceVersion = deviceVersion;
        setModifiedBy(modifiedBy);
        setModifiedDateTime(modifiedDateTime);
        setModuleId(moduleId);
        setStatus(status);
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.endLocation = endLocation;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.updatedBy = updatedBy;
        this.messageRead = messageRead;
        this.messageReadDatetime = messageReadDatetime;
        this.createdBy = createdBy;
    }

    /*
     * The type_id and date columns under the names the DAOs and view models call them by.
     */
    public long getTypeId() {
        // Reads the same field as getInventoryTypeId, so a value set through setInventoryTypeId
        // reads back here too.
        return inventoryTypeId;
    }

    public void setTypeId(long typeId) {
        this.inventoryTypeId = typeId;
    }

    public String getDate() {
        return transactionDate;
    }

    /**
     * Writes transactionDate, so getTransactionDate sees the value, and the JSON key stays date
     * either way.
     */
    public void setDate(String date) {
        this.transactionDate = date;
    }
}
