package com.zalvolia.inventorymoduleapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One item of an OSA transaction (transaction_osa_detail): whether it was out of stock and why.
 * The constructor follows the table's column order.
 */
public class TransactionOsaDetail {
    @SerializedName("id")
    private long id;

    @SerializedName("header_id")
    private long headerId;

    @SerializedName("item_id")
    private long itemId;

    @SerializedName("is_out_of_stock")
    private long isOutOfStock;

    @SerializedName("reason_id")
    private long reasonId;

    public TransactionOsaDetail() {
    }

    public TransactionOsaDetail(long id, long headerId, long itemId, long isOutOfStock, long reasonId) {
        this.id = id;
        this.headerId = headerId;
        this.itemId = itemId;
        this.isOutOfStock = isOutOfStock;
        this.reasonId = reasonId;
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

    public long getIsOutOfStock() {
        return isOutOfStock;
    }

    public void setIsOutOfStock(long isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }
}
