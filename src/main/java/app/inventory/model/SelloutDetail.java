package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a sell-out transaction (transaction_sellout_detail): item, unit price, quantity
 * and total, with the serialized sell-out entries in sellout.
 */
public class SelloutDetail {
    @SerializedName("id")
    private long id;

    @SerializedName("header_id")
    private long headerId;

    @SerializedName("item_id")
    private long itemId;

    @SerializedName("item_srp")
    private double itemSrp;

    @SerializedName("quantity")
    private long quantity;

    @SerializedName("total_price")
    private double totalPrice;

    @SerializedName("sellout")
    private String sellout;

    public SelloutDetail() {
    }

    public SelloutDetail(long id, long headerId, long itemId, double itemSrp, long quantity, double totalPrice, String sellout) {
        this.id = id;
        this.headerId = headerId;
        this.itemId = itemId;
        this.itemSrp = itemSrp;
        this.quantity = quantity;
        this.totalPrice = totalPrice;
        this.sellout = sellout;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public double getItemSrp() {
        return itemSrp;
    }

    public void setItemSrp(double itemSrp) {
        this.itemSrp = itemSrp;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSellout() {
        return sellout;
    }

    public void setSellout(String sellout) {
        this.sellout = sellout;
    }

    /** The amount of the line, its total price. */
    public double getAmount() {
        return totalPrice;
    }
}
