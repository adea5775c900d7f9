package app.data.ui;

/**
 * One detail line of an item in a transaction, per UOM, as TransactionDao.getItemsPage reads it.
 * quantity is null when nothing was entered.
 */
public class DetailItem {
    public long detailId;
    public long uomId;
    public String uomName;
    public Double quantity;
}
