/*
 * Gson model of one stock transaction: the user who recorded it, the owner and item, the date and
 * cycle, whether the item was out of stock and the reason, plus device-side audit times.
 * DIFF_CALLBACK lets a DiffUtil-based list compare two lists of these. Rows are matched by id, and
 * a matched row counts as changed when any compared field differs.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class StockTransaction extends AuditedEntity {
    @SerializedName("id")
    private long id;

    /**
     * userId and cycleId are boxed Long, so a missing or null JSON value stays null instead of
     * becoming 0; the other numeric fields default to 0.
     */
    @SerializedName("user_id")
    private Long userId;

    @SerializedName("owner_id")
    private long ownerId;

    @SerializedName("item_id")
    private long itemId;

    /**
     * The date stays the raw string from JSON; nothing here parses it, so DIFF_CALLBACK compares
     * it as text.
     */
    @SerializedName("date")
    private String transactionDate;

    @SerializedName("cycle_id")
    private Long cycleId;

    /**
     * Kept as a long flag rather than a boolean, so whatever number the JSON holds is stored as
     * is.
     */
    @SerializedName("is_out_of_stock")
    private long isOutOfStock;

    @SerializedName("reason_id")
    private long reasonId;

    @SerializedName("device_modified_by")
    private String deviceModifiedBy;

    @SerializedName("device_modified_datetime")
    private String deviceModifiedDatetime;

    @SerializedName("device_created_datetime")
    private String deviceCreatedDatetime;

    public void setDeviceModifiedDatetime(String deviceModifiedDatetime) {
        this.deviceModifiedDatetime = deviceModifiedDatetime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsOutOfStock(long isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public long getId() {
        return id;
    }

    public long getIsOutOfStock() {
        return isOutOfStock;
    }

    public long getItemId() {
        return itemId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getReasonId() {
        return reasonId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public Long getUserId() {
        return userId;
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

    /**
     * DiffUtil calls areItemsTheSame first and areContentsTheSame only for pairs it has matched.
     * The raw ItemCallback takes Object parameters, so each method casts, and a list holding
     * another type would throw ClassCastException.
     */
    public static final DiffUtil.ItemCallback<StockTransaction> DIFF_CALLBACK = new DiffUtil.ItemCallback() {

        // Same contents: every field matches
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            StockTransaction s0 = (StockTransaction) oldItem;
            StockTransaction s1 = (StockTransaction) newItem;
            // Objects.equals boxes the primitive getters and treats two null Longs or Strings as
            // equal; getStatus is the only inherited value from AuditedEntity that enters the
            // comparison.
            return Objects.equals(s0.getId(), s1.getId())
                    && Objects.equals(s0.getUserId(), s1.getUserId())
                    && Objects.equals(s0.getOwnerId(), s1.getOwnerId())
                    && Objects.equals(s0.getItemId(), s1.getItemId())
                    && Objects.equals(s0.getTransactionDate(), s1.getTransactionDate())
                    && Objects.equals(s0.getCycleId(), s1.getCycleId())
                    && Objects.equals(s0.getIsOutOfStock(), s1.getIsOutOfStock())
                    && Objects.equals(s0.getReasonId(), s1.getReasonId())
                    && Objects.equals(s0.getStatus(), s1.getStatus())
                    && Objects.equals(s0.getDeviceModifiedBy(), s1.getDeviceModifiedBy())
                    && Objects.equals(s0.getDeviceModifiedDatetime(), s1.getDeviceModifiedDatetime())
                    && Objects.equals(s0.getDeviceCreatedDatetime(), s1.getDeviceCreatedDatetime());
        }

        // Same item: ids match
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            StockTransaction s0 = (StockTransaction) oldItem;
            StockTransaction s1 = (StockTransaction) newItem;
            // Plain == works because getId returns a primitive long; two rows both left at the
            // default id 0 count as the same item.
            return s0.getId() == s1.getId();
        }
    };
}
