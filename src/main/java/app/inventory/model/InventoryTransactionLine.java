/*
 * Models one line of an inventory transaction: the header it belongs to, an item, quantity, unit,
 * reason, status and a negativeComputed value, with Gson mapping the snake_case keys. Four
 * transient fields hold extra values that Gson never reads or writes. Instances come from Gson,
 * from the create factory, or from three constructors that differ in whether they take id and
 * negativeComputed.
 */
package app.inventory.model;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;

import com.google.gson.annotations.SerializedName;

public class InventoryTransactionLine extends AuditedEntity {
    /**
     * Defaults to 0, and the constructor without an id leaves it there.
     */
    @SerializedName("id")
    private long id = 0;
    @SerializedName("header_id")
    private Long headerId;
    @SerializedName("item_id")
    private long itemId;
    /**
     * A boxed Double, so a line can carry a null quantity.
     */
    @SerializedName("quantity")
    private Double quantity;
    @SerializedName("uom_id")
    private long uomId;
    @SerializedName("reason_id")
    private long reasonId;
    @SerializedName("negative_computed")
    private int negativeComputed;
    /**
     * These are transient, so Gson skips them, and they keep their initial empty string or 0 after
     * parsing.
     */
    private transient String itemName = "";
    private transient String uomName = "";
    private transient double tempQuantity = 0;
    private transient String oosReason = "";

    public InventoryTransactionLine() {
    }

    // Takes the id, quantity and unit from t, the header, item, reason and status from p
    public static InventoryTransactionLine create(PeriodGroup p, HeaderSource t) {
        // This resolves to the seven-argument constructor, so negativeComputed stays 0 and the
        // transient fields keep their defaults.
        return new InventoryTransactionLine(
                t.id,
                p.key,
                p.id,
                t.quantity,
                t.uomId,
                p.amount,
                p.count
        );
    }

    public void setUomId(long uomId) {
        this.uomId = uomId;
    }

    public Long getHeaderId() {
        return headerId;
    }

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public int getNegativeComputed() {
        return negativeComputed;
    }

    public Double getQuantity() {
        return quantity;
    }

    public long getReasonId() {
        return reasonId;
    }

    public long getUomId() {
        return uomId;
    }

    public void setHeaderId(Long headerId) {
        this.headerId = headerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setNegativeComputed(int negativeComputed) {
        this.negativeComputed = negativeComputed;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * Leaves id and negativeComputed at 0. Status goes through the inherited setter because that
     * field is private to AuditedEntity.
     */
    public InventoryTransactionLine(Long headerId, long itemId, Double quantity, long uomId, long reasonId, int status) {
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.reasonId = reasonId;
        setStatus(status);
    }

    public InventoryTransactionLine(long id, Long headerId, long itemId, Double quantity, long uomId, long reasonId, int status) {
        this.id = id;
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.reasonId = reasonId;
        setStatus(status);
    }

    /**
     * The only constructor that also sets negativeComputed; the other two leave it at 0.
     */
    public InventoryTransactionLine(long id, Long headerId, long itemId, Double quantity, long uomId, long reasonId, int status, int negativeComputed) {
        this.id = id;
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.reasonId = reasonId;
        setStatus(status);
        this.negativeComputed = negativeComputed;
    }
}
