/*
 * Represents one near-expiry detail line under a transaction header: item, quantity, unit, expiry
 * period and cycle, and a sent flag, mapped by Gson from snake_case keys. Instances come from Gson
 * through the empty constructor, from the create factory that merges a cycle item with a header
 * source, or from constructors that differ in whether they set id and sent.
 */
package app.inventory.model;

import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import com.google.gson.annotations.SerializedName;

public class TransactionNearExpiryDetail {
    /**
     * Starts at 0, and because an empty constructor exists Gson keeps that value when id is
     * missing from the JSON; the constructors without an id also leave it at 0.
     */
    @SerializedName("id")
    private long id = 0;

    /**
     * Transient, so Gson skips it in both directions, as it does the other transient fields below.
     */
    private transient String itemName = "";

    private transient String uomName = "";

    private transient String oosReason = "";

    @SerializedName("expiry_period")
    private String expiryPeriod;
    @SerializedName("expiry_cycle")
    private Long expiryCycle;
    private transient double tempQuantity = 0;

    /**
     * Id, quantity and UOM id come from the source; header id, item id, expiry period and expiry
     * cycle come from the cycle item.
     */
    public static TransactionNearExpiryDetail create(CycleItemGroup cycleItem, HeaderSource source) {
        // Goes through the id-taking constructor, so sent stays 0.
        return new TransactionNearExpiryDetail(
                source.id,
                cycleItem.id,
                cycleItem.itemId,
                source.quantity,
                source.uomId,
                cycleItem.expiryPeriod,
                cycleItem.expiryCycle
        );
    }

    public Long getExpiryCycle() {
        return expiryCycle;
    }
    public String getExpiryPeriod() {
        return expiryPeriod;
    }
    public Long getHeaderId() {
        return headerId;
    }
    public long getId() {return id; }
    public long getItemId() {return itemId; }
    public Double getQuantity() {return quantity; }
    public int getSent() {return sent;}
    public long getUomId() {return uomId;}
    public void setExpiryCycle(Long expiryCycle) {
        this.expiryCycle = expiryCycle;
    }
    public void setExpiryPeriod(String expiryPeriod) {
        this.expiryPeriod = expiryPeriod;
    }
    public void setHeaderId(Long headerId) {
        this.headerId = headerId;
    }
    public void setId(long id) {this.id = id;}
    public void setItemId(long itemId) {this.itemId = itemId;}
    public void setQuantity(Double quantity) { this.quantity = quantity; }
    public void setSent(int sent) {this.sent = sent;}
    public void setUomId(long uomId) {this.uomId = uomId;}

    @SerializedName("header_id")
    private Long headerId;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("quantity")
    private Double quantity;
    @SerializedName("uom_id")
    private long uomId;


    /**
     * Int flag that stays 0 unless it comes from the constructor ending in sent, from setSent or
     * from JSON.
     */
    @SerializedName("sent")
    private int sent;

    /**
     * Takes expiryCycle as a primitive long, which is boxed into the Long field, so this route
     * never leaves it null.
     */
    public TransactionNearExpiryDetail(long id, Long headerId, long itemId, Double quantity, long uomId, String expiryPeriod, long expiryCycle) {
        this.id = id;
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.expiryPeriod = expiryPeriod;
        this.expiryCycle = expiryCycle;
    }


    public TransactionNearExpiryDetail() {
    }

    /**
     * Has no id argument, so id keeps its start value of 0; this is the only constructor that sets
     * sent.
     */
    public TransactionNearExpiryDetail(Long headerId, long itemId, Double quantity, long uomId, String expiryPeriod, Long expiryCycle, int sent) {
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.expiryPeriod = expiryPeriod;
        this.expiryCycle = expiryCycle;
        this.sent = sent;
    }

    // The given expiry period is stored as passed
    public TransactionNearExpiryDetail(Long headerId, long itemId, Double quantity, long uomId, String expiryPeriod, Long expiryCycle) {
        this.headerId = headerId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.uomId = uomId;
        this.expiryPeriod = expiryPeriod;
        this.expiryCycle = expiryCycle;
    }

}
