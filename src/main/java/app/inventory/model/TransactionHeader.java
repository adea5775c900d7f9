/*
 * Models a transaction header as Gson maps it to and from snake_case JSON. It also supplies the
 * DiffUtil callback that lets a RecyclerView list adapter work out which rows changed between two
 * lists of headers. Header data is split between this class's own fields (code, user, cycle,
 * owner, device audit strings, start and end locations with coordinates, read state) and inherited
 * AuditedEntity fields, which are set through setModifiedBy, setModifiedDateTime, setModuleId and
 * setStatus. Two filling constructors take their arguments in different orders, and the empty one
 * lets Gson create instances.
 */
package app.inventory.model;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class TransactionHeader extends AuditedEntity {

    /**
     * Shared stateless callback. DiffUtil first pairs old and new rows with areItemsTheSame, then
     * calls areContentsTheSame only on pairs it judged to be the same item, and marks a row
     * changed when the contents differ.
     */
    public static final DiffUtil.ItemCallback<TransactionHeader> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<TransactionHeader>() {
                @Override
                public boolean areItemsTheSame(TransactionHeader oldItem, TransactionHeader newItem) {
                    // Identity rests on the id alone, compared by value with Long.equals: two
                    // separate Long objects both holding 42 match, and a row whose other fields
                    // all changed still counts as the same item.
                    return oldItem.getId().equals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(TransactionHeader oldTransaction, TransactionHeader newTransaction) {
                    // Each getter pair goes through Objects.equals, so two nulls count as equal
                    // and a null against a value counts as a change. The long owner id and the
                    // boxed coordinates compare by value, and Double.equals treats 0.0 and -0.0 as
                    // different. createdBy, userId, cycleId, deviceCreatedDatetime and
                    // modifiedDateTime are not compared, so a change in only those fields does not
                    // mark the row as changed.
                    return Objects.equals(oldTransaction.getId(), newTransaction.getId()) &&
                            Objects.equals(oldTransaction.getCode(), newTransaction.getCode()) &&
                            Objects.equals(oldTransaction.getOwnerId(), newTransaction.getOwnerId()) &&
                            Objects.equals(oldTransaction.getDeviceModifiedBy(), newTransaction.getDeviceModifiedBy()) &&
                            Objects.equals(oldTransaction.getDeviceModifiedDatetime(), newTransaction.getDeviceModifiedDatetime()) &&
                            Objects.equals(oldTransaction.getStatus(), newTransaction.getStatus()) &&
                            Objects.equals(oldTransaction.getModuleId(), newTransaction.getModuleId()) &&
                            Objects.equals(oldTransaction.getModifiedBy(), newTransaction.getModifiedBy()) &&
                            Objects.equals(oldTransaction.getStartLocation(), newTransaction.getStartLocation()) &&
                            Objects.equals(oldTransaction.getStartLatitude(), newTransaction.getStartLatitude()) &&
                            Objects.equals(oldTransaction.getStartLongitude(), newTransaction.getStartLongitude()) &&
                            Objects.equals(oldTransaction.getEndLatitude(), newTransaction.getEndLatitude()) &&
                            Objects.equals(oldTransaction.getEndLocation(), newTransaction.getEndLocation()) &&
                            Objects.equals(oldTransaction.getEndLongitude(), newTransaction.getEndLongitude()) &&
                            Objects.equals(oldTransaction.getUpdatedBy(), newTransaction.getUpdatedBy()) &&
                            Objects.equals(oldTransaction.getMessageRead(), newTransaction.getMessageRead()) &&
                            Objects.equals(oldTransaction.getMessageReadDatetime(), newTransaction.getMessageReadDatetime());
                }
            };


    /**
     * Boxed Long; neither filling constructor assigns it, so it stays null until setId is called
     * or Gson sets it.
     */
    @SerializedName("id")
    private Long id;
    /**
     * Serialized under transaction_code rather than under code.
     */
    @SerializedName("transaction_code")
    private String code;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("cycle_id")
    private Long cycleId;

    private transient int items = 0;

    @SerializedName("owner_id")
    private long ownerId;
    @SerializedName("device_modified_by")
    private String deviceModifiedBy;
    @SerializedName("device_modified_datetime")
    private String deviceModifiedDatetime;
    @SerializedName("device_created_datetime")
    private String deviceCreatedDatetime;

    @SerializedName("start_location")
    private String startLocation;
    /**
     * Coordinates are boxed Doubles, so a missing coordinate stays null instead of reading as 0.0.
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
     * Boxed Integer kept as received; the shorter filling constructor leaves it null, along with
     * the end location fields.
     */
    @SerializedName("message_read")
    private Integer messageRead;
    @SerializedName("message_read_datetime")
    private String messageReadDatetime;

    /**
     * Empty constructor Gson can use; every field of this class starts at null or 0.
     */
    public TransactionHeader() {
    }

    public String getStartLocation() {
        return startLocation;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setMessageRead(Integer messageRead) {
        this.messageRead = messageRead;
    }

    public void setMessageReadDatetime(String messageReadDatetime) {
        this.messageReadDatetime = messageReadDatetime;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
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

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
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

    public Integer getMessageRead() {
        return messageRead;
    }

    public String getMessageReadDatetime() {
        return messageReadDatetime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    /**
     * Starts a header with start-side data only. userId comes before code here, the reverse of the
     * other filling constructor, and status, end location, end coordinates and messageRead are not
     * assigned. modifiedBy and modifiedDateTime go to the inherited audit fields, while createdBy
     * goes to this class's own field.
     */
    public TransactionHeader(Long userId, String code, Long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String modifiedBy, int moduleId, String startLocation, Double startLatitude, Double startLongitude, String updatedBy, String modifiedDateTime, String createdBy) {

        this.userId = userId;
        this.code = code;
        this.cycleId = cycleId;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.setModifiedBy(modifiedBy);
        this.setModifiedDateTime(modifiedDateTime);
        this.setModuleId(moduleId);
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.updatedBy = updatedBy;
        // The read time starts empty; only the other constructor or setMessageReadDatetime gives
        // it a value.
        this.messageReadDatetime = null;
        this.createdBy = createdBy;
    }

    /**
     * Fills every field of this class except id, plus the inherited modifiedBy, modifiedDateTime,
     * moduleId and status. Here code comes before userId, the reverse of the shorter constructor.
     * NearExpiryTransaction builds its header through this one.
     */
    public TransactionHeader(String code, Long userId, Long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String modifiedBy, String modifiedDateTime, int moduleId, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy) {

        this.userId = userId;
        this.code = code;
        this.cycleId = cycleId;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.setModifiedBy(modifiedBy);
        this.setModifiedDateTime(modifiedDateTime);
        this.setModuleId(moduleId);
        this.setStatus(status);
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
}
